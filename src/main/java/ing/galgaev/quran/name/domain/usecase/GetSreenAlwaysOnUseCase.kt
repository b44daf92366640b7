/*
 * Reports whether the stored setting keeps the screen on while reading.
 */
package ing.galgaev.quran.name.domain.usecase

import ing.galgaev.quran.name.domain.repository.PreferenceRepository

class GetSreenAlwaysOnUseCase(private val userRepository: PreferenceRepository) {
    fun execute() = userRepository.getScreenAlwaysON()
}
