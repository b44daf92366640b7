package ing.galgaev.quran.objects

//перфект имперфект повелительное наклонение действ. причастие страд. причастие отглаг. сущ
data class VerbFormsItem(
    var perfect: String = "",
    var imperfect: String = "",
    var imperative: String = "",
    var activeParticiple: String = "",
    var passiveParticiple: String = "",
    var verbalNoun: String = ""
)
