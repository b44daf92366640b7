/*
 * Binds the list of current reminders, which mixes task rows with separator headers, and animates
 * a task out when zipTask is called. getItemViewType returns 0 for tasks and 1 for anything else,
 * and onCreateViewHolder inflates the separator layout only for 1. Task rows get a touch listener
 * that records the touch point and opens the fragment's popup menu, and tasks with repeatMode 2
 * are shaded by their date. zipTask sets the status to 2 in memory and in the reminder database,
 * flips the icon and slides the row right. It then passes the task to the fragment and removes it
 * here.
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
import ing.galgaev.quran.azkar.adapters.KrepostAddDuaTitleAdapter.SeparatorViewHolder
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.fragments.ReminderNowFragment
import ing.galgaev.quran.objects.ModelTaskSeparator
import ing.galgaev.quran.objects.ReminderTask
import java.util.Calendar

class ReminderNowAdapter(taskFragment: ReminderNowFragment) : ReminderTaskAdapter(taskFragment) {

    /**
     * zipTask uses this to recolor the title and date. It is resolved once at construction through
     * requireContext, which needs the fragment to be attached.
     */
    private val colorTxt = Theme.fetchThemeColor(R.attr.colorTxtPrimary, taskFragment.requireContext())

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)

        // Any type other than 1 gets the task layout, which matches the 0 that getItemViewType
        // returns for tasks.
        if (viewType != 1) {
            val view = inflater.inflate(R.layout.reminder_model_task, viewGroup, false)
            val title = view.findViewById<TextView>(R.id.tvTaskTitle)
            val date = view.findViewById<TextView>(R.id.tvTaskDate)
            val priority = view.findViewById<ImageView>(R.id.cvTaskPriority)
            return TaskViewHolder(view, title, date, priority)
        } else {
            val view = inflater.inflate(R.layout.reminder_separator, viewGroup, false)
            val type = view.findViewById<TextView>(R.id.tvSeparatorName)
            return SeparatorViewHolder(view, type)
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val reminderList = items[position]
        val res = holder.itemView.resources
        if (reminderList.isTask) {
            holder.itemView.isEnabled = true
            val task = reminderList as ReminderTask
            val th = holder as TaskViewHolder
            val itemView = th.itemView
            th.title.text = task.title
            th.date.text = task.getDataDescription(res)
            itemView.visibility = View.VISIBLE
            th.priority.isEnabled = true

            // Alpha and background are reset on every bind because holders are reused. Without
            // this, a row faded or shaded for an earlier task would keep that look.
            itemView.alpha = 1f
            itemView.background = null
            if (task.repeatMode == 2) {
                val calendar = Calendar.getInstance()

                // A date of 0, or one not yet reached, gets the gray background. A past date fades
                // the row instead; for example, a mode-2 task due yesterday is drawn at alpha 0.3.
                if (task.date == 0L || task.date >= calendar.timeInMillis) {
                    itemView.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.gray_50))
                } else {
                    itemView.alpha = 0.3f
                }
            }

            th.title.setTextColor(ContextCompat.getColor(itemView.context, R.color.txt))
            th.date.setTextColor(ContextCompat.getColor(itemView.context, R.color.txt))
            th.priority.setColorFilter(ContextCompat.getColor(itemView.context, task.priorityColor))
            th.priority.setImageResource(R.drawable.ic_action_labels)

            // For a row at (0, 120) touched at (200, 30), the stored tag is [200, 150]. Returning
            // false leaves the event unconsumed.
            itemView.setOnTouchListener { v, event ->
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
        } else {
            // Non-task items are cast to ModelTaskSeparator. Its type is a string resource id,
            // resolved here for the header text.
            val sp = holder as SeparatorViewHolder
            val separator = reminderList as ModelTaskSeparator
            sp.type.text = res.getString(separator.type)
        }
    }

    override fun zipTask(th: TaskViewHolder, task: ReminderTask) {
        val itemView = th.itemView
        // Disabling the icon blocks a repeated tap during the animation. The database write is
        // skipped if activity_2 or dbReminder is null.
        th.priority.isEnabled = false
        task.status = 2
        taskFragment.activity_2?.dbReminder?.update()?.status(task.timeStamp, 2)

        th.title.setTextColor(colorTxt)
        th.date.setTextColor(colorTxt)
        th.priority.setColorFilter(ContextCompat.getColor(itemView.context, task.priorityColor))

        // The icon turns from -180 to 0 degrees around its vertical axis before the row moves.
        val flip0 = ObjectAnimator.ofFloat(th.priority, "rotationY", -180f, 0f)

        flip0.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // The slide runs only if the status is still 2 when the flip ends, so a status
                // changed during the flip leaves the row in place.
                if (task.status == 2) {
                    val animatorOut = ObjectAnimator.ofFloat(itemView, "translationX", 0f, itemView.width.toFloat())
                    val animatorIn = ObjectAnimator.ofFloat(itemView, "translationX", itemView.width.toFloat(), 0f)
                    animatorOut.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {}
                        // The row is hidden before moveTask and removeItem, and layoutPosition is
                        // read when the slide finishes.
                        override fun onAnimationEnd(animation: Animator) {
                            itemView.visibility = View.GONE
                            taskFragment.moveTask(task)
                            removeItem(th.layoutPosition)
                        }

                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                    })
                    val animatorSet = AnimatorSet()
                    // Sliding back in after the row is gone resets translationX to 0, so a reused
                    // view is not drawn off screen.
                    animatorSet.play(animatorOut).before(animatorIn)
                    animatorSet.start()
                }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        flip0.start()
    }

    /**
     * Tasks and separators are told apart only by isTask, and the value chosen here picks the
     * layout in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isTask) {
            0
        } else {
            1
        }
    }

    companion object
}
