package core

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    fun toast(context: Context, @StringRes message: Int) = Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
