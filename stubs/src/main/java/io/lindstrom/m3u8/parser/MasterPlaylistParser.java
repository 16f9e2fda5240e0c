/*
 * Replacement for the io.lindstrom m3u8-parser library (not served by the registries here): reads an HLS master
 * playlist; only the members the app calls.
 */
package io.lindstrom.m3u8.parser;

import io.lindstrom.m3u8.model.MasterPlaylist;
import io.lindstrom.m3u8.model.Resolution;
import io.lindstrom.m3u8.model.Variant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MasterPlaylistParser {
    private static final String HEADER = "#EXTM3U";
    private static final String STREAM_INF = "#EXT-X-STREAM-INF:";
    private static final Pattern BANDWIDTH = Pattern.compile("(?:^|,)BANDWIDTH=(\\d+)");
    private static final Pattern RESOLUTION = Pattern.compile("(?:^|,)RESOLUTION=(\\d+)x(\\d+)");

    /**
     * Reads the variant streams of a master playlist, in playlist order.
     *
     * @throws PlaylistParserException when the text is not an HLS playlist or a stream has no URI
     */
    public MasterPlaylist readPlaylist(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.trim().replace("\uFEFF", "").startsWith(HEADER)) {
            throw new PlaylistParserException("not an m3u8 playlist");
        }
        List<Variant> variants = new ArrayList<>();
        String pendingAttributes = null;
        // This stub keeps only #EXT-X-STREAM-INF lines and the URI line after each, and skips
        // every other tag; the m3u8-parser library also reads other master playlist tags, such as
        // #EXT-X-MEDIA renditions, into the MasterPlaylist.
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) {
                continue;
            }
            if (line.startsWith(STREAM_INF)) {
                pendingAttributes = line.substring(STREAM_INF.length());
            } else if (!line.startsWith("#") && pendingAttributes != null) {
                variants.add(new Variant(line, bandwidth(pendingAttributes), resolution(pendingAttributes)));
                pendingAttributes = null;
            }
        }
        if (pendingAttributes != null) {
            throw new PlaylistParserException("stream without uri");
        }
        return new MasterPlaylist(variants);
    }

    private static long bandwidth(String attributes) {
        Matcher matcher = BANDWIDTH.matcher(attributes);
        return matcher.find() ? Long.parseLong(matcher.group(1)) : 0;
    }

    private static Resolution resolution(String attributes) {
        Matcher matcher = RESOLUTION.matcher(attributes);
        return matcher.find()
                ? new Resolution(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))) : null;
    }
}
