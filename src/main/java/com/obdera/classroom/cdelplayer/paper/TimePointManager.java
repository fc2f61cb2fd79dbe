/*
 * Answers lookups between a video second and a handout part from the stored time points. Loading
 * takes one of two paths: over HTTP on a background thread with a fallback to the saved file, or
 * straight from the file on the caller's thread. Both paths end in deliver, which reports success
 * or failure to the PaperCallback on the main thread. Loaded lists go only to the listener; the
 * lookups use whatever setTimePoints last stored. One instance is shared by every caller, so
 * release clears what a screen left behind.
 */
package com.obdera.classroom.cdelplayer.paper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Xml;

import com.obdera.util.StringUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The time points of the handout shown beside a video: which handout part (div id = the point's
 * title) belongs to which second of the video. Loaded with the new handout, from the network for
 * old handouts, or from the timepoint.xml saved beside a downloaded video.
 */
public class TimePointManager {

    private static final String FILE_NAME = "timepoint.xml";
    private static TimePointManager instance;

    /**
     * Bound to the main looper; deliver posts through it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PaperCallback listener;
    private List<TimePoint> timePoints = new ArrayList<>();
    /**
     * Changed only by setLoaded and release; the loading methods never touch it.
     */
    private boolean loaded;
    private boolean fromLocal;

    /**
     * The activity argument is not used; every caller gets the same instance.
     */
    public static synchronized TimePointManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new TimePointManager();
        }
        return instance;
    }

    public void setListener(PaperCallback listener) {
        this.listener = listener;
    }

    public boolean isFromLocal() {
        return fromLocal;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public void setTimePoints(List<TimePoint> timePoints) {
        // A null list becomes an empty one, so the lookups never iterate null; any other list is
        // kept as given.
        this.timePoints = timePoints == null ? new ArrayList<TimePoint>() : timePoints;
    }

    public List<TimePoint> getTimePoints() {
        return timePoints;
    }

    /** second of the video where the handout part starts; 0 when unknown */
    public int getSeconds(String divId) {
        // Returns the first point whose title matches. A null divId never matches and so gives 0.
        for (TimePoint point : timePoints) {
            if (point.getTitle() != null && point.getTitle().equals(divId)) {
                return point.getSeconds();
            }
        }
        return 0;
    }

    public int getTime(String divId) {
        // Same result as getSeconds.
        return getSeconds(divId);
    }

    /** the handout part shown at this second of the video; null before the first point */
    public String getDivId(int second) {
        // Assumes the points are in ascending second order, because the walk stops at the first
        // point later than the given second. Example: with points a@0, b@30 and c@90, second 45
        // gives b and second -1 gives null.
        String divId = null;
        for (TimePoint point : timePoints) {
            if (point.getSeconds() <= second) {
                divId = point.getTitle();
            } else {
                break;
            }
        }
        return divId;
    }

    /** old handouts: the time points come as a file next to the handout on the server */
    public void requestTimePoints(final String pathUrl, final String videoId, final String localDir,
                                  final String subDir) {
        new Thread() {
            @Override
            public void run() {
                List<TimePoint> points = null;
                HttpURLConnection conn = null;
                try {
                    // A slash is added only when pathUrl lacks one, then the videoId passed
                    // through StringUtil.padTo4Digits and the file name. Example: ".../paper"
                    // becomes ".../paper/" + padTo4Digits(videoId) + "/timepoint.xml".
                    String url = pathUrl + (pathUrl.endsWith("/") ? "" : "/")
                            + StringUtil.padTo4Digits(videoId) + "/" + FILE_NAME;
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    // Ten-second connect and read limits bound how long a dead server delays the
                    // local fallback.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    // Any answer other than 200 leaves points null.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        points = parse(conn.getInputStream());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                // A non-200 answer, a network error or a parse error all fall back to the saved
                // file. A parsed but empty list still counts as success.
                if (points == null) {
                    loadFromLocal(localDir, subDir);
                } else {
                    // Set to false only when the network supplied the points.
                    fromLocal = false;
                    deliver(points);
                }
            }
        }.start();
    }

    /** the timepoint.xml saved with a downloaded video */
    public void loadFromLocal(String localDir, String subDir) {
        // Set before reading, so it stays true even when no file is found and the listener gets
        // onTimeListFailed. When called directly, the file is read on the caller's thread.
        fromLocal = true;
        List<TimePoint> points = null;
        File file = new File(localDir, FILE_NAME);
        // The subDir folder is tried only when localDir itself has no timepoint.xml.
        if (!file.exists() && subDir != null) {
            file = new File(localDir + File.separator + subDir, FILE_NAME);
        }
        if (file.exists()) {
            try {
                InputStream in = new FileInputStream(file);
                try {
                    points = parse(in);
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // points is null when no file exists or parsing throws, which leads to onTimeListFailed.
        deliver(points);
    }

    private void deliver(final List<TimePoint> points) {
        // Posting to the main looper brings both the network thread and direct callers to the UI
        // thread. The listener is read when the runnable runs, so a release in between drops the
        // result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (points == null) {
                    listener.onTimeListFailed();
                } else {
                    listener.onTimeListLoaded(points);
                }
            }
        });
    }

    /** reads the format TimeNodeXml.writeTimeList writes */
    static List<TimePoint> parse(InputStream in) throws Exception {
        // Builds one TimePoint per timeNode element: timestart sets seconds, timeEnd sets time and
        // id sets title, with tag names matched ignoring case. Tags seen outside a timeNode are
        // skipped because point is null. A point is added only at its closing tag.
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        List<TimePoint> points = new ArrayList<>();
        TimePoint point = null;
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("timeNode".equalsIgnoreCase(name)) {
                    point = new TimePoint();
                } else if (point != null && "timestart".equalsIgnoreCase(name)) {
                    // nextText returns the element's text and moves the parser to its end tag.
                    point.setSeconds(toSeconds(parser.nextText()));
                } else if (point != null && "timeEnd".equalsIgnoreCase(name)) {
                    point.setTime(toSeconds(parser.nextText()));
                } else if (point != null && "id".equalsIgnoreCase(name)) {
                    point.setTitle(parser.nextText());
                }
            } else if (event == XmlPullParser.END_TAG && "timeNode".equalsIgnoreCase(parser.getName())
                    && point != null) {
                points.add(point);
                point = null;
            }
            event = parser.next();
        }
        return points;
    }

    /** "HH:MM:SS", "MM:SS" or plain seconds */
    private static int toSeconds(String text) {
        // Each colon-separated part multiplies the running total by 60 before it is added.
        // Example: "01:02:03" gives (1*60+2)*60+3 = 3723, and "90" gives 90. Any part that is not
        // a number makes the result 0.
        int seconds = 0;
        try {
            for (String part : text.trim().split(":")) {
                seconds = seconds * 60 + Integer.parseInt(part.trim());
            }
        } catch (Exception e) {
            return 0;
        }
        return seconds;
    }

    public void release() {
        // A request still running will call deliver, but its posted runnable then finds no
        // listener and does nothing.
        listener = null;
        timePoints = new ArrayList<>();
        loaded = false;
        fromLocal = false;
    }
}
