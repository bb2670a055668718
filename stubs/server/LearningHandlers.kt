// Part of the library server stand-in (see LibraryServer.kt): book clubs (learning experiences)
// and career plans.
package server

import com.google.gson.JsonObject

/**
 * getBookClubCarousel: library.json's clubs. getBookClubPermissions: whether the user may create
 * experiences (the user's "canCreateExperiences"). getBookClubSectionUrl: a section's page;
 * createExperience only for a user who may create. getCurrentCareerPlan: the user's plan not yet
 * completed (none: an empty answer), each skill with its level in progress. getCareerPlanHistory:
 * the certificates of the completed plans. getSkillDetail: a skill's levels (with lessons) and
 * exercises.
 */
fun LibraryServer.registerLearningHandlers() {
    handle("getBookClubCarousel") { call ->
        call.user()
        data.getAsJsonArray("clubs").map { it.asJsonObject }.map { club ->
            mapOf("id" to club.get("id").text(), "name" to club.get("title").text(), "description" to club.get("description").text())
        }
    }
    handle("getBookClubPermissions") { call -> mapOf("canCreateExperiences" to canCreate(call.user())) }
    handle("getBookClubSectionUrl") { call ->
        val section = call.string("section")
        if (section !in SECTIONS) throw LibraryServer.HttpError(404, LibraryServer.error("unknown section $section"))
        if (section == "createExperience" && !canCreate(call.user())) throw LibraryServer.HttpError(403, LibraryServer.error("forbidden"))
        "http://${call.host}/opac/clubs/$section"
    }
    handle("getCurrentCareerPlan") { call ->
        plans(call).firstOrNull { it.get("completed")?.asBoolean != true }?.let { plan ->
            mapOf("id" to plan.get("id").text(), "name" to plan.get("name").text(),
                "skills" to plan.getAsJsonArray("skills").map { skill(it.asJsonObject) })
        }
    }
    handle("getCareerPlanHistory") { call ->
        plans(call).filter { it.get("completed")?.asBoolean == true }.map { plan ->
            val file = plan.get("certificate").text()
            mapOf("title" to plan.get("name").text(), "date" to plan.get("completedDate").text(),
                "url" to if (file.isEmpty()) "" else "http://${call.host}/opac/certificates/$file")
        }
    }
    handle("getSkillDetail") { call ->
        val id = call.string("skillId")
        val skill = plans(call).flatMap { plan -> plan.getAsJsonArray("skills")?.map { it.asJsonObject }.orEmpty() }
            .firstOrNull { it.get("id").text() == id } ?: throw LibraryServer.HttpError(404, LibraryServer.error("unknown skill $id"))
        mapOf("id" to id, "levels" to skill.get("levels"), "exercises" to skill.get("exercises"))
    }
}

private val SECTIONS = setOf("createExperience", "certificates", "grades")

private fun canCreate(user: JsonObject) = user.get("canCreateExperiences")?.asBoolean == true

private fun LibraryServer.plans(call: LibraryServer.Call): List<JsonObject> {
    val userId = call.user().get("userId").text()
    return data.getAsJsonArray("careerPlans").map { it.asJsonObject }.filter { it.get("userId").text() == userId }
}

/** A skill of the current plan: its level in progress is the first one not finished, and its position. */
private fun skill(skill: JsonObject): Map<String, Any?> {
    val levels = skill.getAsJsonArray("levels").map { it.asJsonObject }
    val done = { level: JsonObject -> level.get("completed").asInt >= level.get("total").asInt }
    val current = levels.indexOfFirst { !done(it) }.takeIf { it >= 0 } ?: levels.lastIndex
    val lessons = levels.sumOf { it.get("total").asInt }
    return mapOf("id" to skill.get("id").text(), "name" to skill.get("name").text(),
        "percentage" to if (lessons == 0) 0 else 100 * levels.sumOf { it.get("completed").asInt } / lessons,
        "levelInfo" to mapOf("name" to levels.getOrNull(current)?.get("name").text()), "selectedLevel" to current)
}
