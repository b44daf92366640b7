/*
 * Switches between the day and night themes through the preference repository.
 */
package ing.galgaev.quran.name.domain.usecase

import ing.galgaev.quran.name.domain.repository.PreferenceRepository

class SwitchDayNightThemeUseCase(private val userRepository: PreferenceRepository) {
    fun execute(){
        userRepository.switchDayNightTheme()
    }
}
