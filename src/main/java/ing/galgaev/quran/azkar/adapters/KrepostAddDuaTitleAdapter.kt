/*
 * Shows a list of duas in a RecyclerView, grouped under overdue, today, tomorrow and future
 * separators, and keeps that grouping as duas are added, edited or removed. Both kinds of row live
 * in one items list, and getItemViewType tells them apart. addDua and removeItem are where
 * separators get inserted or deleted, with four flags recording which separators are present. The
 * list is filled from the database when the adapter is built, and deletions reach the database
 * only after the undo snackbar goes away.
 */
package ing.galgaev.quran.azkar.adapters

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.snackbar.Snackbar

import ing.galgaev.quran.R
import ing.galgaev.quran.activity.FragBoxMini
import ing.galgaev.quran.azkar.KrepostMoreActivity
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.database.DbDuaAdd
import ing.galgaev.quran.dialog.DialogDuaAddingOne
import ing.galgaev.quran.intrface.ItemDua
import ing.galgaev.quran.notif.NotifScheduler
import ing.galgaev.quran.objects.ModelDua
import ing.galgaev.quran.objects.ModelDuaSeparator

import java.util.Calendar

/**
 * ctx is cast to Activity and AppCompatActivity for the remove and edit actions, so those need an
 * activity whose layout holds a view with id coordinator.
 */
class KrepostAddDuaTitleAdapter(val ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Starts FragBoxMini with the extra fragShow set to "pref_addua"; it needs no adapter
         * instance.
         */
        fun openAzkarMoreMiniList(ctx: Context) {
            val miniList = Intent(ctx, FragBoxMini::class.java)
            miniList.putExtra("fragShow", "pref_addua")
            ctx.startActivity(miniList)
        }
    }

    /**
     * Holds duas and separators in display order, where each separator sits directly before the
     * duas of its group; duas without a date get no separator.
     */
    private val items = ArrayList<ItemDua>()
    val dbAddDua = DbDuaAdd(ctx)
    /**
     * Each flag is true while a separator of that type is in items. addDua sets it when it creates
     * the separator and checkSeparators clears it when removeItem drops one, so addDua only
     * creates a separator whose flag is false.
     */
    private var containsSeparatorOverdue = false
    private var containsSeparatorToday = false
    private var containsSeparatorTomorrow = false
    private var containsSeparatorFuture = false

    /**
     * Filling happens during construction, so the list is populated before the RecyclerView first
     * asks for its count.
     */
    init {
        addDuasFromDB()
    }

    /**
     * viewType 1 builds a separator row and any other value a dua row, matching the numbers
     * getItemViewType returns.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.reminder_separator, viewGroup, false)
            SeparatorViewHolder(view, view.findViewById<View>(R.id.tvSeparatorName) as TextView)
        } else {
            val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.reminder_model_task, viewGroup, false)
            DuaViewHolder(view, view.findViewById<View>(R.id.tvTaskTitle) as TextView, view.findViewById<View>(R.id.tvTaskDate) as TextView, view.findViewById<View>(R.id.cvTaskPriority) as ImageView)
        }
    }

    /**
     * A separator row shows the string resource whose id is stored as its type. A dua row resets
     * its enabled state, visibility and colors on every bind, because recycled views may carry a
     * previous row's settings.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val it = getItem(i)
        val resources = viewHolder.itemView.resources
        if (!it.isDua()) {
            val it = it as ModelDuaSeparator
            var viewHolderSeparator = viewHolder as SeparatorViewHolder
            viewHolderSeparator.type.text = resources.getString(it.type)
        } else {
            viewHolder.itemView.isEnabled = true
            val it = it as ModelDua
            val viewHolder = viewHolder as DuaViewHolder
            val itemLayoutView = viewHolder.itemView
            viewHolder.title.text = it.title
            // A date of 0 means no date was chosen, so the text is cleared instead of formatting
            // the epoch.
            if (it.date != 0L) viewHolder.date.text = UtilsTime.getFullDate(it.date) else viewHolder.date.text = null
            itemLayoutView.visibility = View.VISIBLE
            viewHolder.priority.isEnabled = true
            // A dated dua whose time has already passed gets the darker gray_200 background, and
            // an undated or upcoming one gets gray_50.
            if (it.date != 0L && it.date < Calendar.getInstance().timeInMillis) {
                itemLayoutView.setBackgroundColor(ContextCompat.getColor(itemLayoutView.context, R.color.gray_200))
            } else {
                itemLayoutView.setBackgroundColor(ContextCompat.getColor(itemLayoutView.context, R.color.gray_50))
            }
            viewHolder.title.setTextColor(ContextCompat.getColor(itemLayoutView.context, R.color.textColorPrimary))
            viewHolder.date.setTextColor(ContextCompat.getColor(itemLayoutView.context, R.color.text_shadow))
            viewHolder.priority.setColorFilter(ContextCompat.getColor(itemLayoutView.context, it.getPriorityColor()))

            // layoutPosition is read when the click happens, not at bind time, so the opened entry
            // follows inserts and removals made since binding.
            itemLayoutView.setOnClickListener {
                KrepostMoreActivity.openAzkar(ctx, viewHolder.layoutPosition)
            }
            // The removal dialog is posted to the main thread 700 ms later, and the position is
            // read only after that pause. Returning true consumes the long click, so the normal
            // click does not also fire.
            itemLayoutView.setOnLongClickListener(View.OnLongClickListener {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    removeDuaDialog(viewHolder.layoutPosition)
                }, 700) //Задержка перед диалогом удаления
                return@OnLongClickListener true
            })

            viewHolder.priority.setOnClickListener { view ->
                showDuaEditDialog(it)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).isDua()) {
            0
        } else {
            1
        }
    }

    /**
     * If the row is a separator, the dialog shows only the message with no buttons. On OK the dua
     * leaves the list at once, but its alarm and database row are deleted only when the snackbar
     * leaves the window without undo being pressed.
     */
    private fun removeDuaDialog(position: Int) {
        val dialog = AlertDialog.Builder(ctx)
        dialog.setMessage(R.string.dialog_removing_message)
        if (getItem(position).isDua()) {
            val dua = getItem(position) as ModelDua
            val timeStamp = dua.timeStamp
            // This one-element array is shared by the undo action and the detach listener; true
            // means the removal still stands.
            val alarmWasRemoved = booleanArrayOf(false)
            dialog.setPositiveButton(R.string.dialog_ok, { dialogInterface, i ->
                removeItem(position)
                alarmWasRemoved[0] = true
                val snackbar = Snackbar.make((ctx as Activity).findViewById(R.id.coordinator), R.string.dialog_removed, Snackbar.LENGTH_LONG)
                snackbar.setAction(R.string.dialog_cancel, {
                    // Undo reads the dua back from the database by timestamp, which works because
                    // that row is not deleted until the snackbar detaches. It then re-inserts the
                    // dua without saving it again.
                    addDua(dbAddDua.query().getDua(timeStamp), false)
                    alarmWasRemoved[0] = false
                })
                // Detaching happens once the snackbar is dismissed, so this is where a removal
                // that was not undone becomes permanent.
                snackbar.view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewDetachedFromWindow(v: View) {
                        if (alarmWasRemoved[0]) {
                            NotifScheduler.removeAlarmTaskReminder(ctx, timeStamp)
                            dbAddDua.removeDua(timeStamp)
                        }
                    }

                    override fun onViewAttachedToWindow(v: View) {
                    }
                })
                snackbar.show()
                dialogInterface.dismiss()
            })
            dialog.setNegativeButton(R.string.dialog_cancel, { dialogInterface, i ->
                dialogInterface.cancel()
            })
        }
        dialog.show()
    }

    private fun showDuaEditDialog(dua: ModelDua) {
        val dialog = DialogDuaAddingOne.newInstance(dua)
        dialog.show((ctx as AppCompatActivity).supportFragmentManager, "DialogDuaAddingOne")
    }

    /**
     * Finds the dua with the same timeStamp, removes it and re-adds newDua through addDua, so it
     * moves to its date-ordered place under the right separator. The database is not written here;
     * updateDB does that. If no timestamp matches, nothing changes.
     */
    fun updateDua(newDua: ModelDua) {
        for (i in 0..itemCount - 1) {
            if (getItem(i).isDua()) {
                val item = getItem(i) as ModelDua
                if (newDua.timeStamp == item.timeStamp) {
                    removeItem(i)
                    addDua(newDua, false)
                    break
                }
            }
        }

    }

    fun getItem(position: Int): ItemDua {
        return items[position]
    }

    /**
     * Appends at the end and reports the new last index to the RecyclerView.
     */
    fun addItem(item: ItemDua) {
        items.add(item)
        notifyItemInserted(itemCount - 1)
    }

    fun addItem(position: Int, item: ItemDua) {
        items.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * After the row goes, a separator left without duas goes too. If the rows now at position-1
     * and position are both separators, the first has lost its group: removing A from [Today, A,
     * Tomorrow, B] gives [Today, Tomorrow, B], and then [Tomorrow, B]. Positions out of range are
     * ignored.
     */
    fun removeItem(position: Int) {
        if (position >= 0 && position <= itemCount - 1) {
            items.removeAt(position)
            notifyItemRemoved(position)
            if (position - 1 >= 0 && position <= itemCount - 1) {
                if (!getItem(position).isDua() && !getItem(position - 1).isDua()) {
                    checkSeparators((getItem(position - 1) as ModelDuaSeparator).type)
                    items.removeAt(position - 1)
                    notifyItemRemoved(position - 1)
                }
            } else if (itemCount - 1 >= 0 && !getItem(itemCount - 1).isDua()) {
                // Reached when the removed row was first or last. If the list now ends in a
                // separator, no duas follow it, so it is dropped and its flag cleared.
                checkSeparators((getItem(itemCount - 1) as ModelDuaSeparator).type)
                val last = itemCount - 1
                items.removeAt(last)
                notifyItemRemoved(last)
            }

        }
    }

    /**
     * Clears the flag for the given separator type so the next dua of that type gets a fresh
     * separator; other values change nothing.
     */
    fun checkSeparators(type: Int) {
        if (type == ModelDuaSeparator.TYPE_OVERDUE) {
            containsSeparatorOverdue = false
        } else if (type == ModelDuaSeparator.TYPE_TODAY) {
            containsSeparatorToday = false
        } else if (type == ModelDuaSeparator.TYPE_TOMORROW) {
            containsSeparatorTomorrow = false
        } else if (type == ModelDuaSeparator.TYPE_FUTURE) {
            containsSeparatorFuture = false
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateDB(updatedDua: ModelDua) {
        dbAddDua.update().dua(updatedDua)
    }

    /**
     * Compares the calendar day of date with today shifted by offset days, deciding by year first
     * and then day of year, and returns a negative, zero or positive result. For example, day 300
     * of last year against day 39 today gives a negative result even though 300 is larger.
     */
    private fun compareDay(date: Calendar, offset: Int): Int {
        val day = Calendar.getInstance()
        day.add(Calendar.DAY_OF_YEAR, offset)
        if (date.get(Calendar.YEAR) != day.get(Calendar.YEAR)) return date.get(Calendar.YEAR).compareTo(day.get(Calendar.YEAR))
        return date.get(Calendar.DAY_OF_YEAR).compareTo(day.get(Calendar.DAY_OF_YEAR))
    }

    /**
     * Inserts newDua before the first dua with a later date, or at the end if none is later. A
     * dated dua gets a dateStatus, plus a new separator when its group has none; an undated one
     * gets neither.
     */
    fun addDua(newDua: ModelDua, addToDB: Boolean) {
        //Position where dua should be added
        var pos = -1

        var separator: ModelDuaSeparator? = null

        //Find right position where dua should be added
        for (i in 0..itemCount - 1) {
            // Separators are skipped and only dua dates decide the position, so a found pos always
            // points at a dua.
            if (!getItem(i).isDua()) continue
            val dua = getItem(i) as ModelDua
            if (newDua.date < dua.date) {
                pos = i
                break
            }
        }

        //If date was chosen
        if (newDua.date != 0L) {
            // The checks run in the order overdue, today, tomorrow, future, and a dated dua takes
            // the status of the first that matches.
            val date = Calendar.getInstance()
            date.timeInMillis = newDua.date

            // Dates are compared by calendar day, year included. For example, if today is day 39, day 40 is
            // TOMORROW and day 41 or later is FUTURE.
            if (compareDay(date, 0) < 0) {
                newDua.dateStatus = ModelDuaSeparator.TYPE_OVERDUE

                //Create Separator if doesn't exits
                if (!containsSeparatorOverdue) {
                    containsSeparatorOverdue = true
                    separator = ModelDuaSeparator(ModelDuaSeparator.TYPE_OVERDUE)
                }
            } else if (compareDay(date, 0) == 0) {
                newDua.dateStatus = ModelDuaSeparator.TYPE_TODAY

                //Create Separator if doesn't exits
                if (!containsSeparatorToday) {
                    containsSeparatorToday = true
                    separator = ModelDuaSeparator(ModelDuaSeparator.TYPE_TODAY)
                }
            } else if (compareDay(date, 1) == 0) {
                newDua.dateStatus = ModelDuaSeparator.TYPE_TOMORROW

                //Create Separator if doesn't exits
                if (!containsSeparatorTomorrow) {
                    containsSeparatorTomorrow = true
                    separator = ModelDuaSeparator(ModelDuaSeparator.TYPE_TOMORROW)
                }
            } else if (compareDay(date, 1) > 0) {
                newDua.dateStatus = ModelDuaSeparator.TYPE_FUTURE

                //Create Separator if doesn't exits
                if (!containsSeparatorFuture) {
                    containsSeparatorFuture = true
                    separator = ModelDuaSeparator(ModelDuaSeparator.TYPE_FUTURE)
                }
            }
        }

        //Add dua in right position
        if (pos != -1) {
            //Check whether separator exist and add separator only if it new
            if (!getItem(pos - 1).isDua()) {
                // When pos follows a separator, the dua would otherwise land below it. If the dua
                // before that separator has the same status, the new one goes right after that
                // dua. An undated dua with only the separator before pos goes to the top. A new
                // separator goes in at pos-1, pushing that row down: with [Today, A] and an
                // overdue C dated before A, pos is 1, giving [Overdue, C, Today, A].
                if (pos - 2 >= 0 && getItem(pos - 2).isDua()) {
                    val dua = getItem(pos - 2) as ModelDua
                    //Move before the separator if the preceding dua has the same status, to avoid duplicated separators
                    if (dua.dateStatus == newDua.dateStatus) {
                        pos = pos - 1
                    }
                } else if (pos - 2 < 0 && newDua.date == 0L) {
                    pos = pos - 1
                }
            }
            //Add separator
            if (separator != null) addItem(pos - 1, separator)
            //Add dua
            addItem(pos, newDua)
        } else {
            //Add separator
            if (separator != null) addItem(separator)
            //Add dua
            addItem(newDua)
        }
        //Save to data base
        if (addToDB) {
            // Loading, undo and updateDua pass false, so entries already stored are not saved
            // again.
            dbAddDua.saveDua(newDua)
        }
    }

    /**
     * Loads duas whose dua_status is 1 or 0, requested in date order. Each is inserted through
     * addDua without saving, which also builds the separators.
     */
    fun addDuasFromDB() {
        Log.d("myLogs", "addDuasFromDB")
        val duas = ArrayList(dbAddDua.query().getAllDua("dua_status = ? OR dua_status = ?", arrayOf("1", "0"), "date"))
        for (i in 0..duas.size - 1) {
            Log.d("myLogs", "addDuasFromDB")
            val dua = duas[i] as ModelDua
            addDua(dua, false)
        }
    }

    /**
     * Holders keep the views found in onCreateViewHolder, so binding needs no view lookups.
     */
    protected class DuaViewHolder(itemView: View, val title: TextView, val date: TextView, val priority: ImageView) : RecyclerView.ViewHolder(itemView)
    class SeparatorViewHolder(itemView: View, val type: TextView) : RecyclerView.ViewHolder(itemView)

}
