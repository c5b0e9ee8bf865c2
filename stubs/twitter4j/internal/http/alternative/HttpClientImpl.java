// Stand-in for Twitter's and Twitpic's services, which can't be reached here. twitter4j loads this
// class by its name in place of its own HTTP client, so every call the library makes is answered
// on this machine: OAuth tokens, a Twitpic upload kept in the app's files (twitpic_uploads/), and
// status updates kept in a timeline.
package twitter4j.internal.http.alternative;

import android.app.ActivityThread;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import twitter4j.TwitterException;
import twitter4j.internal.http.HttpClient;
import twitter4j.internal.http.HttpClientConfiguration;
import twitter4j.internal.http.HttpParameter;
import twitter4j.internal.http.HttpRequest;
import twitter4j.internal.http.HttpResponse;
import twitter4j.internal.org.json.JSONException;
import twitter4j.internal.org.json.JSONObject;

/**
 * Answers every twitter4j request on this device instead of sending it over the network as the
 * library's own client does. Request-token calls get fresh random OAuth tokens, and access-token
 * calls without an oauth_verifier get 401. A Twitpic upload's media is copied to a file named by a
 * new id, a status update is added to the timeline, and any other URL gets 404. All ids come from
 * one shared counter.
 */
public class HttpClientImpl implements HttpClient {

    /** The account that signs in here. */
    public static final String SCREEN_NAME = "color_text_user";

    /** The statuses posted, oldest first. */
    public static final List<String> timeline = new CopyOnWriteArrayList<String>();

    private static final AtomicLong lastId = new AtomicLong(1000);

    private final HttpClientConfiguration conf;

    public HttpClientImpl(HttpClientConfiguration conf) {
        this.conf = conf;
    }

    /** Where an upload with this Twitpic id is kept. */
    public static File uploadedFile(String id) {
        return new File(new File(ActivityThread.currentApplication().getFilesDir(), "twitpic_uploads"), id + ".png");
    }

    @Override
    public HttpResponse request(HttpRequest req) throws TwitterException {
        String url = req.getURL();
        try {
            if (url.contains("/oauth/request_token")) {
                return answer(200, "oauth_token=" + token() + "&oauth_token_secret=" + token()
                        + "&oauth_callback_confirmed=true");
            } else if (url.contains("/oauth/access_token")) {
                if (!carries(req, "oauth_verifier")) {
                    return answer(401, "Invalid oauth_verifier parameter");
                }
                long userId = lastId.incrementAndGet();
                return answer(200, "oauth_token=" + userId + "-" + token() + "&oauth_token_secret=" + token()
                        + "&user_id=" + userId + "&screen_name=" + SCREEN_NAME);
            } else if (url.contains("twitpic.com") && url.contains("/upload")) {
                String id = Long.toString(lastId.incrementAndGet(), 36);
                keep(media(req), uploadedFile(id));
                return answer(200, new JSONObject().put("id", id).put("url", "http://twitpic.com/" + id).toString());
            } else if (url.contains("/statuses/update")) {
                String text = value(req, "status");
                timeline.add(text);
                return answer(200, new JSONObject().put("id", lastId.incrementAndGet()).put("text", text)
                        .put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.ENGLISH)
                                .format(new Date())).toString());
            }
            return answer(404, "No such service here: " + url);
        } catch (IOException e) {
            throw new TwitterException(e);
        } catch (JSONException e) {
            throw new TwitterException(e);
        }
    }

    @Override
    public void shutdown() {
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** Whether the parameter is sent, in the body or in the OAuth header. */
    private static boolean carries(HttpRequest req, String name) {
        if (value(req, name) != null) {
            return true;
        }
        String header = req.getAuthorization() == null ? null : req.getAuthorization().getAuthorizationHeader(req);
        return header != null && header.contains(name + "=");
    }

    private static String value(HttpRequest req, String name) {
        for (HttpParameter parameter : req.getParameters()) {
            if (parameter.getName().equals(name) && !parameter.isFile()) {
                return parameter.getValue();
            }
        }
        return null;
    }

    private static InputStream media(HttpRequest req) throws IOException {
        for (HttpParameter parameter : req.getParameters()) {
            if (parameter.getName().equals("media")) {
                return parameter.hasFileBody() ? parameter.getFileBody() : new FileInputStream(parameter.getFile());
            }
        }
        throw new IOException("No media in the upload");
    }

    private static void keep(InputStream in, File file) throws IOException {
        file.getParentFile().mkdirs();
        try {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            in.close();
        }
    }

    private HttpResponse answer(int status, String body) {
        return new Answer(conf, status, body);
    }

    private static class Answer extends HttpResponse {

        Answer(HttpClientConfiguration conf, int status, String body) {
            super(conf);
            statusCode = status;
            is = new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8));
        }

        /**
         * Every header lookup gives null here, unlike a response from a server, which carries that
         * server's headers.
         */
        @Override
        public String getResponseHeader(String name) {
            return null;
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            return Collections.emptyMap();
        }

        @Override
        public void disconnect() {
        }
    }
}
