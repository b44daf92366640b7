/*
 * Stops the repository forwarding preference changes to the ui that was registered before.
 */
package ing.galgaev.quran.name.domain.usecase

import ing.galgaev.quran.name.domain.repository.PreferenceRepository

class RemoveSharedPreferenceChangeListenerUseCase(
    private val userRepository: PreferenceRepository,
) {
    fun execute(){
        userRepository.removeSharedPreferenceChangeListener()
    }
}
