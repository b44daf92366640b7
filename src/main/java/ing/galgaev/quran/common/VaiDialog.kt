/*
 * Shows a Yes/No AlertDialog and reports the button pressed to a listener together with the
 * caller's code, so one listener can tell several dialogs apart.
 */
package ing.galgaev.quran.common

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import ing.galgaev.quran.R

object VaiDialog {

    interface iDialogListner {
        fun dialogYES(code: Int)
        fun dialogNO(code: Int)
    }

    fun showDialog(
        ctx: Context,
        listner: iDialogListner,
        title: String,
        message: String,
        icon: Int = 0,
        code: Int = -1
    ) {
        val builder = AlertDialog.Builder(ctx)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(ctx.getString(R.string.yes),
                DialogInterface.OnClickListener { dialog, id -> // IN YES
                    listner.dialogYES(code)
                })
            .setNegativeButton(ctx.getString(R.string.no),
                DialogInterface.OnClickListener { dialog, id -> // IN NO
                    listner.dialogNO(code)
                })

        if (icon != 0) builder.setIcon(icon)

        val alert = builder.create()
        alert.show()
        // The buttons exist only after show(), so focus on No is requested afterwards. Closing the
        // dialog with back or an outside touch calls neither listener method.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE)?.requestFocus()
    }
}
