package ing.galgaev.quran.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import ing.galgaev.quran.fragments.ReminderDoneFragment
import ing.galgaev.quran.fragments.ReminderNowFragment

class ReminderTabAdapter(act: FragmentActivity) : FragmentStateAdapter(act) {
    /**
     * A new fragment is made on each request and kept as the latest instance. Position 0 is current,
     * 1 is done, and any other position falls back to current.
     */
    var currentTaskFragment = ReminderNowFragment()
        private set
    var doneTaskFragment = ReminderDoneFragment()
        private set
    override fun createFragment(position: Int): Fragment {
        return when(position) {
            0 -> ReminderNowFragment().also { currentTaskFragment = it }
            1 -> ReminderDoneFragment().also { doneTaskFragment = it }
            else -> ReminderNowFragment().also { currentTaskFragment = it }
        }
    }

    override fun getItemCount(): Int {
        return 2
    }
}
