/*
 * Binds the rows of a list of finished reminders and animates a task out of the list when its
 * priority icon is tapped. onCreateViewHolder inflates one task row layout for every view type.
 * onBindViewHolder fills task rows and adds a touch listener that opens the fragment's popup menu,
 * plus a click listener that calls zipTask. zipTask sets the task's status to 1 in memory and in
 * the reminder database, flips the icon and slides the row left. It then hands the task to the
 * fragment and removes it from this adapter.
 */
package ing.galgaev.quran.adapters

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.fragments.ReminderDoneFragment
import ing.galgaev.quran.objects.ReminderTask

class ReminderDoneAdapter(taskFragment: ReminderDoneFragment) : ReminderTaskAdapter(taskFragment) {

    /**
     * This is resolved once when the adapter is built; requireContext throws if the fragment is
     * not attached yet, so the adapter must be created after attachment.
     */
    private val colorTxt = Theme.fetchThemeColor(R.attr.colorTxtPrimary, taskFragment.requireContext())

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.reminder_model_task, viewGroup, false)
        val title = view.findViewById<TextView>(R.id.tvTaskTitle)
        val date = view.findViewById<TextView>(R.id.tvTaskDate)
        val priority = view.findViewById<ImageView>(R.id.cvTaskPriority)
        return TaskViewHolder(view, title, date, priority)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reminderList = items[position]
        // Only task items are bound. Enabled state and visibility are set back here because a
        // recycled holder may still carry the disabled icon or GONE row that zipTask left behind.
        if (reminderList.isTask) {
            holder.itemView.isEnabled = true
            val task = reminderList as ReminderTask
            val th = holder as TaskViewHolder
            val itemView = th.itemView
            val res = itemView.resources
            th.title.text = task.title
            th.date.text = task.getDataArchiveDescription(res)
            itemView.visibility = View.VISIBLE
            th.priority.isEnabled = true
            th.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
            th.date.setTextColor(ContextCompat.getColor(itemView.context, R.color.nodisable))
            th.priority.setColorFilter(ContextCompat.getColor(itemView.context, task.priorityColor))
            th.priority.setImageResource(R.drawable.ic_action_labels)

            // The view's on-screen origin is added to the touch offset inside the view. For
            // example, a row at (40, 300) touched at (10, 25) gets the tag [50, 325], so the popup
            // can be placed at the finger. Returning false leaves the event unconsumed.
            itemView.setOnTouchListener { v: View, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    // Store the touch point in screen coordinates as the view's tag
                    val xy = IntArray(2)
                    val yx = IntArray(2)
                    v.getLocationOnScreen(yx)
                    val x = event.x.toInt()
                    val y = event.y.toInt()
                    xy[0] = yx[0] + x
                    xy[1] = yx[1] + y
                    v.tag = xy

                    taskFragment.showPopupMenu(v, th)
                }
                false
            }
            th.priority.setOnClickListener { v: View? ->
                zipTask(th, task)
            }
        }
    }

    override fun zipTask(th: TaskViewHolder, task: ReminderTask) {
        val itemView = th.itemView
        // Disabling the icon first keeps a second tap from starting another update and animation
        // while this one runs. The database write is skipped silently when activity_2 or
        // dbReminder is null, and then only the in-memory status changes.
        th.priority.isEnabled = false
        task.status = 1
        taskFragment.activity_2?.dbReminder?.update()?.status(task.timeStamp, 1)
        th.title.setTextColor(colorTxt)
        th.date.setTextColor(colorTxt)
        th.priority.setColorFilter(ContextCompat.getColor(itemView.context, task.priorityColor))
        val flip0 = ObjectAnimator.ofFloat(th.priority, "rotationY", 180f, 0f)
        th.priority.setImageResource(R.drawable.ic_action_labels)
        flip0.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // The slide runs only if the status has not become 2 while the flip played.
                if (task.status != 2) {
                    val animatorOut = ObjectAnimator.ofFloat(itemView, "translationX", 0f, -itemView.width.toFloat())
                    val animatorIn = ObjectAnimator.ofFloat(itemView, "translationX", -itemView.width.toFloat(), 0f)
                    animatorOut.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        // The row is hidden before moveTask and removeItem so it does not show
                        // during the list change. layoutPosition is read at this moment, not when
                        // the tap happened.
                        override fun onAnimationEnd(animation: Animator) {
                            itemView.visibility = View.GONE
                            taskFragment.moveTask(task)
                            removeItem(th.layoutPosition)
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    val animatorSet = AnimatorSet()
                    // animatorIn brings translationX back to 0 after the slide-out, so the view is
                    // not left shifted off screen when it is reused.
                    animatorSet.play(animatorOut).before(animatorIn)
                    animatorSet.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        flip0.start()
    }
}
