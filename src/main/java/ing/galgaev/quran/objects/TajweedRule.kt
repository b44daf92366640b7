package ing.galgaev.quran.objects

/**
 * One tajweed rule for the rules screen: its name, its description (HTML), an Arabic sample
 * (HTML with coloured letters), the rule's own colour as "#RRGGBB", and a style code (-1 when the
 * rule has none).
 */
class TajweedRule(
    val name: String,
    val description: String,
    val arabicTextSample: String,
    val color: String,
    val style: Int
) {
    override fun toString() =
        "TajweedRule(name=$name, description=$description, arabicTextSample=$arabicTextSample, color=$color, style=$style)"
}
