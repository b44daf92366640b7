/*
 * Toggles the star mark on the given page through the preference repository.
 */
package ing.galgaev.quran.name.domain.usecase

import ing.galgaev.quran.name.domain.repository.PreferenceRepository

class AddRemoveStarPageUseCase(private val userRepository: PreferenceRepository) {
    fun execute(position: Int){
        userRepository.addRemovePageStar(position)
    }
}
