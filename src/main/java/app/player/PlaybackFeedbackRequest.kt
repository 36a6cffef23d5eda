/*
 * Builds one playback feedback report for a VOD item as a JSON body and posts it through the
 * repository's API client; optional fields join the body only when they pass their checks.
 */
package app.player

import app.box.api.BoxApiClient
import app.model.FeedbackReport
import app.repo.ApiRepository
import org.json.JSONObject

/** Sends [report] (POST /api/box/v1/playback/feedback): blank and non-positive fields stay out, long texts are cut. */
suspend fun ApiRepository.submitFeedback(report: FeedbackReport) {
    val body = JSONObject()
        .put("content_type", "vod")
        .put("content_id", report.contentId)
        .put("reason", report.reason.code)
        .put("trigger", report.trigger.code)
        .put("client_kind", "apk")
    // sub_id needs a positive value, so 0 is dropped, while position_sec below keeps 0 and drops
    // only negatives.
    report.subId?.takeIf { it > 0L }?.let { body.put("sub_id", it) }
    report.positionSec?.takeIf { it >= 0L }?.let { body.put("position_sec", it) }
    // take counts chars, so a 100-char error code is sent as its first 64.
    report.errorCode?.takeIf { it.isNotBlank() }?.let { body.put("error_code", it.take(64)) }
    report.errorDetail?.takeIf { it.isNotBlank() }?.let { body.put("error_detail", it.take(255)) }
    // http_status has no range check: any non-null status is sent, 0 included.
    report.httpStatus?.let { body.put("http_status", it) }
    report.edgeHost?.takeIf { it.isNotBlank() }?.let { body.put("edge_host", it) }
    report.edgeLine?.takeIf { it.isNotBlank() }?.let { body.put("edge_line", it) }
    report.clientSessionId?.takeIf { it.isNotBlank() }?.let { body.put("client_session_id", it) }
    (api as BoxApiClient).request("POST", "/api/box/v1/playback/feedback", body)
}
