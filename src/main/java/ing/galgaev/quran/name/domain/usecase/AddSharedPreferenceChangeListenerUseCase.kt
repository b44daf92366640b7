/*
 * Registers the given iRefreshUI with the repository, so that settings changes reach it as key
 * updates.
 */
package ing.galgaev.quran.name.domain.usecase

import ing.galgaev.quran.name.domain.repository.PreferenceRepository
import ing.galgaev.quran.name.domain.repository.iRefreshUI

class AddSharedPreferenceChangeListenerUseCase(
    private val userRepository: PreferenceRepository,
    private val ui: iRefreshUI,
){
    fun execute(){
        userRepository.addSharedPreferenceChangeListener(ui)
    }
}
