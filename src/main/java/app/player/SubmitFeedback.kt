package app.player

import android.util.Log
import app.box.api.ApiException
import app.box.api.WorkMode
import app.di.AppContainer
import app.model.FeedbackReport
import android.widget.Toast
import app.di.apiRepository
import app.util.RequestRunner
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity
import java.util.concurrent.CancellationException

/**
 * 反馈提交协程的 try/catch/finally 包装。
 *
 * **行为契约**：
 * 1. 以 USER_INITIATED 模式提交 `request`。
 * 2. CancellationException **必须 rethrow**——让协程取消正确传播。
 * 3. 普通异常 → Log.w + toast error_feedback_failed。
 * 4. **成功路径** → feedbackId 非空时记入 feedbackPrompt；无论 feedbackId 是否为空都 toast feedback_submitted。
 * 5. **finally 块** feedbackSubmitting = false。
 */
class SubmitFeedback(
    private val feedbackId: String?,
    private val activity: PlayerActivity,
    private val request: FeedbackReport,
) {
    /** finally 块保证 feedbackSubmitting 复位。 */
    suspend fun submit() {
        try {
            RequestRunner.execute(WorkMode.USER_INITIATED) {
                AppContainer.from(activity).apiRepository.submitFeedback(request)
            }
            if (feedbackId != null) activity.feedbackPrompt.remember(feedbackId)
            Toast.makeText(activity, R.string.feedback_submitted, Toast.LENGTH_SHORT).show()
        } catch (e: CancellationException) {
            throw e   // 取消必须 rethrow
        } catch (e: Exception) {
            val errType = e.javaClass.simpleName
            val errCode = (e as? ApiException)?.errorCode
            // Only the exception type and error code are logged, not the message.
            Log.w("PlayerActivity", "playback-feedback failed type=$errType code=$errCode")
            Toast.makeText(activity, R.string.error_feedback_failed, Toast.LENGTH_SHORT).show()
        } finally {
            // This runs after success, failure and cancellation alike, so the submitting flag is
            // always cleared.
            activity.feedbackSubmitting = false
        }
    }
}
