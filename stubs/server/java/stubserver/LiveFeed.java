package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer.Refusal;

/**
 * The live-room feed (network/live/LiveApiService): plain JSON, no envelope. Rooms without a
 * stream address answer an empty extra_stream_addrs list.
 */
final class LiveFeed {
    private LiveFeed() {
    }

    static JsonObject handle(String path, Map<String, String> q, Store s) {
        if (path.equals("/api/live/card_recommend")) {
            return cards(s);
        }
        if (path.equals("/api/live/near_flow_old")) {
            return near(q, s);
        }
        throw Refusal.unknown();
    }

    private static JsonArray streams(Store.Room r) {
        JsonArray a = new JsonArray();
        if (!StubServer.empty(r.stream)) {
            JsonObject o = new JsonObject();
            o.addProperty("stream_addr", r.stream);
            a.add(o);
        }
        return a;
    }

    /** HotBean: {cards: [{data: {live_info: {real_number_text, extra_stream_addrs, creator {portrait, nick}}}}]}, most viewers first. */
    private static JsonObject cards(Store s) {
        List<Store.Room> rooms = new ArrayList<>(s.rooms);
        rooms.sort(Comparator.comparingInt((Store.Room r) -> r.viewers).reversed());
        JsonArray cards = new JsonArray();
        for (Store.Room r : rooms) {
            JsonObject creator = new JsonObject();
            creator.addProperty("portrait", r.portrait);
            creator.addProperty("nick", r.nick);
            JsonObject info = new JsonObject();
            info.addProperty("real_number_text", r.viewers >= 10000
                    ? String.format(Locale.ROOT, "%.1f万", r.viewers / 10000.0) : String.valueOf(r.viewers));
            info.add("extra_stream_addrs", streams(r));
            info.add("creator", creator);
            JsonObject data = new JsonObject();
            data.add("live_info", info);
            JsonObject card = new JsonObject();
            card.add("data", data);
            cards.add(card);
        }
        JsonObject o = new JsonObject();
        o.add("cards", cards);
        return o;
    }

    /**
     * LiveNearBean: {flow: [{info: {distance, creator {portrait, nick, level}, extra_stream_addrs}}]},
     * nearest first. Missing, unparsable or 0,0 coordinates count from the seed's liveReference.
     */
    private static JsonObject near(Map<String, String> q, Store s) {
        double lng = parse(q.get("longitude"));
        double lat = parse(q.get("latitude"));
        if (lng == 0 && lat == 0) {
            lng = s.liveReference[0];
            lat = s.liveReference[1];
        }
        final double fromLng = lng;
        final double fromLat = lat;
        List<Store.Room> rooms = new ArrayList<>(s.rooms);
        rooms.sort(Comparator.comparingDouble((Store.Room r) -> meters(fromLng, fromLat, r.lng, r.lat)));
        JsonArray flow = new JsonArray();
        for (Store.Room r : rooms) {
            double m = meters(fromLng, fromLat, r.lng, r.lat);
            JsonObject creator = new JsonObject();
            creator.addProperty("portrait", r.portrait);
            creator.addProperty("nick", r.nick);
            creator.addProperty("level", r.level);
            JsonObject info = new JsonObject();
            info.addProperty("distance", m < 1000 ? Math.round(m) + "m" : String.format(Locale.ROOT, "%.1fkm", m / 1000));
            info.add("creator", creator);
            info.add("extra_stream_addrs", streams(r));
            JsonObject item = new JsonObject();
            item.add("info", info);
            flow.add(item);
        }
        JsonObject o = new JsonObject();
        o.add("flow", flow);
        return o;
    }

    private static double parse(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in meters. */
    private static double meters(double lng1, double lat1, double lng2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
