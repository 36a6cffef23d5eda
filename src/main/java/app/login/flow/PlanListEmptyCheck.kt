/*
 * Loads plans and VOD sections concurrently and returns true when there are any plans or any
 * section holds items.
 */
package app.login.flow

import app.model.VodSection
import com.dralera.client.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal suspend fun PlanListEmptyCheck(activity: LoginActivity, scope: CoroutineScope): Boolean {
    val plansDeferred = scope.async { LoadPlansTask(activity) }
    val vodSectionsDeferred = scope.async { LoadVodSectionsTask(activity) }
    val plans = plansDeferred.await() as List<*>
    val sections = vodSectionsDeferred.await() as List<VodSection>
    // Both loads have finished by this point, even when the plans alone decide the result.
    if (plans.isNotEmpty()) return true
    return sections.any { it.items.isNotEmpty() }
}
