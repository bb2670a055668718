package records

/** A record offered to practise a skill: [id] is the catalogue record, [format] picks its icon. */
data class Exercise(
    val id: String = "",
    val title: String = "",
    val format: String = ""
)
