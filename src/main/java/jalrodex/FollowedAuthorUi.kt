/*
 * Pairs a name with a color string; two instances are equal and hash alike exactly when both
 * strings match.
 */
package jalrodex

class FollowedAuthorUi(
    val name: String,
    val color: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FollowedAuthorUi) return false

        if (name != other.name) return false
        if (color != other.color) return false

        return true
    }

    override fun hashCode(): Int {
        return name.hashCode() * 31 + color.hashCode()
    }

    override fun toString(): String {
        return "JalroDexUi(name=$name, color=$color)"
    }

}
