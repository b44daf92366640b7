/*
 * Saves the current page position so that reading can resume there.
 */
package ing.galgaev.quran.name.domain.usecase

import ing.galgaev.quran.name.domain.repository.PreferenceRepository

class SavePagePositionUseCase(private val userRepository: PreferenceRepository) {
    fun execute(position: Int){
        userRepository.savePagePosition(position)
    }
}
