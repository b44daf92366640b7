/*
 * Reports whether the Quran text is shown in tadjvid mode, as stored.
 */
package ing.galgaev.quran.name.domain.usecase

import ing.galgaev.quran.name.domain.repository.PreferenceRepository

class GetIsQuranTextTadjvidUseCase(private val userRepository: PreferenceRepository) {
    fun execute() = userRepository.getIsQuranTextTadjvid()
}
