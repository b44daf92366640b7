/*
 * Stores whether the Quran text should be shown in tadjvid mode.
 */
package ing.galgaev.quran.name.domain.usecase

import ing.galgaev.quran.name.domain.repository.PreferenceRepository

class SetIsQuranTextTadjvidUseCase(private val userRepository: PreferenceRepository) {
    fun execute(isEnabled: Boolean){
        userRepository.setIsQuranTextTadjvid(isEnabled)
    }
}
