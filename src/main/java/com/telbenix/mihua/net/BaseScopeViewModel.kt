/*
 * Runs a suspending request on the IO dispatcher inside viewModelScope, then screens the response
 * on the scope's own dispatcher before handing it on. A null response, a nonzero result field, or
 * a nonzero server timestamp more than two days away from the device clock goes to fail; otherwise
 * success receives the response. Exceptions other than cancellation also go to fail with no
 * message.
 */
package com.telbenix.mihua.net

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.telbenix.mihua.net.repository.BaseModel
import java.util.Calendar
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseScopeViewModel : ViewModel() {


    fun <T : BaseModel<*>> doHttp(
        request: suspend () -> T?,
        success: suspend (T) -> Unit,
        fail: (String?) -> Unit
    ) {
        viewModelScope.launch {
            try {
                // 使用 withContext 在 IO 调度器上执行网络请求
                val result = withContext(Dispatchers.IO) {
                    request()
                }

                // 先检查 job 是否活跃
                if (coroutineContext[Job]?.isActive == false) {
                    return@launch  // 如果被取消就直接返回，不处理结果
                }

                if (result == null) {
                    fail(null)
                } else {
                    // 检查返回的 result 是否正常
                    if (result.result != 0) {
                        fail(null)
                        return@launch
                    }

                    // 检查时间戳
                    if (result.timestamp != 0L) {
                        val timeDiff = result.timestamp - Calendar.getInstance().timeInMillis
                        // Both values are in milliseconds and the limit is 2*24*60*60*1000 =
                        // 172,800,000; a server time three days behind gives a diff of
                        // -259,200,000, whose absolute value exceeds the limit, so fail receives
                        // "timeError".
                        if (abs(timeDiff) > 2 * 24 * 60 * 60 * 1000) {
                            fail("timeError")
                            return@launch
                        }
                    }

                    // 执行 success 回调
                    success(result)
                }
            } catch (e: Exception) {
                // This catch also wraps the success callback, so an exception thrown inside
                // success ends up calling fail(null) after success has already started.
                e.printStackTrace()
                // 只有在非协程取消的情况下才调用 fail
                if (e !is CancellationException) {
                    fail(null)
                }
            }
        }
    }
}
