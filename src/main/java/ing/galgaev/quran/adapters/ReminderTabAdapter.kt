package ing.galgaev.quran.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ing.galgaev.quran.fragments.ReminderDoneFragment
import ing.galgaev.quran.fragments.ReminderNowFragment

class ReminderTabAdapter(act: FragmentActivity) : FragmentStateAdapter(act) {
    /**
     * Each fragment is made once and the same instance is always returned. Position 0 is current,
     * 1 is done, and any other position falls back to current.
     */
    val currentTaskFragment = ReminderNowFragment()
    val doneTaskFragment = ReminderDoneFragment()
    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> currentTaskFragment
            1 -> doneTaskFragment
            else -> currentTaskFragment
        }
    }

    override fun getItemCount(): Int {
        return 2
    }
}
