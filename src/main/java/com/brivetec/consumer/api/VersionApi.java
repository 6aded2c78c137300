/*
 * Fetches the latest app version from the configured API base URL and maps it onto AppVersion.
 * Every failure becomes a TaskException built from the same base message, so callers handle a
 * single exception type.
 */
package com.brivetec.consumer.api;

import android.text.TextUtils;

import com.renbera.http.HttpManager;
import com.renbera.task.exception.TaskException;
import com.renbera.util.JsonUtils;
import com.brivetec.consumer.base.AppConfig;
import com.brivetec.consumer.bean.AppVersion;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Version check against the API server.
 */
public class VersionApi {

    public static final String VERSION_PATH = "/app/version";
    private static final String ERROR_MESSAGE = "检查更新失败";

    /**
     * GETs {api base}/app/version and reads the body as AppVersion JSON
     * ({"version":"1.2.0","url":"...","apkName":"....apk"}). A failed request, a non-2xx status,
     * an empty or unreadable body or a missing version all throw TaskException.
     */
    public static AppVersion getAppVersion() throws TaskException {
        String url = AppConfig.UrlConfig.getApiBaseUrl() + VERSION_PATH;
        // Sent empty, so the request carries no extra headers.
        Map<String, String> headers = new HashMap<String, String>();
        String body;
        try {
            Response resp = HttpManager.getInstance().getHttpHelper().execute(url, headers);
            if (resp == null) {
                throw new TaskException(ERROR_MESSAGE);
            }
            if (!resp.isSuccessful()) {
                // The body of a failed response is closed before throwing, which releases the
                // connection.
                resp.body().close();
                // The status code is appended to the base message, for example "(404)" for a
                // not-found reply.
                throw new TaskException(ERROR_MESSAGE + "(" + resp.code() + ")");
            }
            body = resp.body().string();
        } catch (IOException e) {
            throw new TaskException(ERROR_MESSAGE, e);
        }
        AppVersion version = TextUtils.isEmpty(body) ? null : JsonUtils.fromJson(body, AppVersion.class);
        // A body that parses but lacks a version counts as a failure, because the version is what
        // ApkInstaller compares.
        if (version == null || TextUtils.isEmpty(version.getVersion())) {
            throw new TaskException(ERROR_MESSAGE);
        }
        return version;
    }
}
