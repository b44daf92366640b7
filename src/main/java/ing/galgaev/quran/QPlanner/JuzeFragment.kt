/*
 * Hosts a fragment that inflates the fragment_juze layout and keeps two optional string arguments.
 * newInstance packs the strings into the arguments Bundle under the two private keys, and onCreate
 * reads them back into param1 and param2. If no arguments were set, both stay null.
 */
package ing.galgaev.quran.QPlanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import ing.galgaev.quran.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class JuzeFragment : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_juze, container, false)
    }

    companion object {
        /**
         * The strings go in the arguments Bundle, not in constructor parameters, because the
         * framework recreates fragments through the no-argument constructor and restores their
         * arguments.
         */
        fun newInstance(param1: String, param2: String) =
            JuzeFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
