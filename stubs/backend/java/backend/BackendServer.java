// Stand-in for the app's REST backend (https://mobile.backend.example/v2/), which cannot be had: serves every
// path rest/UrlBuilder builds, from stubs/backend/data.json (read relative to the project directory), and keeps
// users, tokens, reviews, comments, registrations, tickets and notifications in memory.
// Run: new BackendServer().start(), then point the app at getBaseUrl() with -Dgenie.baseUrl=...
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.*;

import backend.Data.*;

public class BackendServer implements HttpHandler {
    public static final String DATA_FILE = "stubs/backend/data.json";
    private static final String PREFIX = "/v2/";
    private static final double NEAR_KM = 50;
    private static final double NEARBY_KM = 10;
    private static final int PREVIEW_COUNT = 3;
    private static final int MORE_COUNT = 5;
    private static final long DAY = 86400000L;

    private final Gson gson = new Gson();
    private final Data data;
    private final Map<Long, Product> products = new HashMap<>();
    private final List<Notification> inbox = new ArrayList<>();
    private final List<Ticket> tickets = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    private final Map<String, Long> gcmTokens = new HashMap<>();
    private long nextId = 1000;
    private HttpServer server;

    public BackendServer() throws IOException {
        try (Reader in = new InputStreamReader(new FileInputStream(DATA_FILE), StandardCharsets.UTF_8)) {
            data = gson.fromJson(in, Data.class);
        }
        long now = System.currentTimeMillis();
        for (Type type : data.types)
            for (Subtype subtype : type.subTypes) subtype.color = type.color;
        for (Location location : data.locations)
            for (Product product : location.products) products.put(product.id, product);
        for (Event event : data.events) {
            Calendar start = Calendar.getInstance();
            start.add(Calendar.DAY_OF_YEAR, event.daysFromNow);
            start.set(Calendar.HOUR_OF_DAY, event.startHour);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 0);
            start.set(Calendar.MILLISECOND, 0);
            event.start = start.getTimeInMillis();
            event.end = event.start + event.hours * 3600000L;
        }
        for (List<? extends Dated> list : Arrays.asList(data.news, data.reviews, data.eventComments, data.notifications)) {
            Collections.sort(list, new Comparator<Dated>() {
                @Override
                public int compare(Dated a, Dated b) {
                    return Integer.compare(b.daysAgo, a.daysAgo);
                }
            });
            for (Dated item : list) {
                if (item.id == 0) item.id = nextId++;
                item.date = date(now - item.daysAgo * DAY);
            }
        }
        Collections.sort(data.events, new Comparator<Event>() {
            @Override
            public int compare(Event a, Event b) {
                return Long.compare(a.start, b.start);
            }
        });
        for (User user : data.users) welcome(user);
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = new BackendServer();
        backend.start();
        System.out.println(backend.getBaseUrl());
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PREFIX, this);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    //region Accessors for tests
    // a fresh access token for a user of data.json
    public synchronized String issueToken(long userId) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, find(data.users, userId).id);
        return token;
    }

    // the user's ticket for the event checked at the door: from then on its code reads as used
    public synchronized void checkInTicket(long userId, long eventId) {
        for (Ticket ticket : tickets) if (ticket.userId == userId && ticket.eventId == eventId) ticket.used = true;
    }

    // the user the GCM token was sent for (0: sent signed out), null if never sent
    public synchronized Long getGcmTokenUser(String gcmToken) {
        return gcmTokens.get(gcmToken);
    }
    //endregion

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        Object body;
        try {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            Map<String, String> form = new HashMap<>();
            for (String pair : (scanner.hasNext() ? scanner.next() : "").split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
            String token = exchange.getRequestHeaders().getFirst("Authorization");
            Long userId = token == null ? null : tokens.get(token);
            String[] path = exchange.getRequestURI().getPath().substring(PREFIX.length()).split("/");
            body = route(exchange.getRequestMethod() + " " + path[0], path, form, userId == null ? null : find(data.users, userId), token);
        } catch (HttpError e) {
            status = e.status;
            body = result(true, e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            body = result(true, "Bad request: " + e);
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private Object route(String route, String[] p, Map<String, String> f, User user, String token) {
        long now = System.currentTimeMillis();
        switch (route) {
            case "GET home": {
                List<Object> near = new ArrayList<>();
                for (Location location : byDistance(data.locations, num(p[1]), num(p[2]), NEAR_KM)) near.add(location(location));
                boolean unread = false;
                for (Notification notification : inbox)
                    unread |= user != null && notification.userId == user.id && !notification.read;
                return map("hasNewNotification", unread, "banners", data.banners, "locations", near);
            }
            case "GET locationCategories":
                return data.types;
            case "POST filter": {
                String term = clean(f.get("tag"));
                List<Object> cities = new ArrayList<>(), types = new ArrayList<>(), subTypes = new ArrayList<>();
                for (City city : data.cities) if (clean(city.name).contains(term)) cities.add(city);
                for (Type type : data.types) {
                    if (clean(type.name).contains(term)) types.add(type);
                    for (Subtype subtype : type.subTypes) if (clean(subtype.name).contains(term)) subTypes.add(subtype);
                }
                return map("cities", cities, "types", types, "subTypes", subTypes);
            }
            case "POST news": {
                // paged per kind as the app counts them: fromGlobal plain news, fromLocation location and event news
                double lat = num(f.get("latitude")), lng = num(f.get("longitude"));
                int[] skip = {(int) num(f.get("fromGlobal")), (int) num(f.get("fromLocation"))};
                List<Object> out = new ArrayList<>();
                for (int i = data.news.size() - 1; i >= 0 && out.size() < num(f.get("count")); i--) { // newest first
                    News news = data.news.get(i);
                    City city = newsCity(news);
                    int kind = news.locationId == null && news.eventId == null ? 0 : 1;
                    if ((city == null || km(lat, lng, city.latitude, city.longitude) <= NEAR_KM) && skip[kind]-- <= 0) out.add(news(news));
                }
                return out;
            }
            case "GET news":
                return news(find(data.news, num(p[1])));
            case "POST locations":
            case "POST locationsMap": {
                double radius = route.endsWith("Map") ? num(f.get("radius")) : Double.MAX_VALUE;
                JsonObject filter = JsonParser.parseString(f.get("filter")).getAsJsonObject();
                List<Location> found = new ArrayList<>();
                for (Location location : byDistance(data.locations, num(f.get("latitude")), num(f.get("longitude")), radius))
                    if (matches(location, filter)) found.add(location);
                List<Object> out = new ArrayList<>();
                for (Location location : page(found, f.get("from"), f.get("count"))) out.add(location(location));
                return out;
            }
            case "GET location":
                return locationDetails(find(data.locations, num(p[1])), user, now);
            case "GET locationComments":
                return comments(page(of(data.reviews, find(data.locations, num(p[1])).id), p[2], p[3]));
            case "GET location-products":
                return page(find(data.locations, num(p[1])).products, p[2], p[3]);
            case "GET product": {
                Product product = products.get((long) num(p[1]));
                if (product == null) throw new HttpError(404, "No such product.");
                return product;
            }
            case "POST events": {
                List<Object> out = new ArrayList<>();
                List<Event> near = new ArrayList<>();
                for (Event event : data.events) {
                    Location location = find(data.locations, event.locationId);
                    if (event.end > now && km(num(f.get("latitude")), num(f.get("longitude")), location.latitude, location.longitude) <= NEAR_KM)
                        near.add(event);
                }
                for (Event event : page(near, f.get("from"), f.get("count"))) out.add(event(event));
                return out;
            }
            case "GET event": {
                Event event = find(data.events, num(p[1]));
                List<Comment> comments = of(data.eventComments, event.id);
                Map<String, Object> out = event(event);
                out.putAll(map("htmlText", event.htmlText, "isAttending", user != null && event.attendees.contains(user.id),
                        "numberOfAttending", event.attendees.size(), "numberOfComments", comments.size(),
                        "comments", comments(comments.subList(0, Math.min(PREVIEW_COUNT, comments.size())))));
                return out;
            }
            case "GET eventComments":
                return comments(page(of(data.eventComments, find(data.events, num(p[1])).id), p[2], p[3]));
            case "POST eventRegister": {
                Event event = find(data.events, num(f.get("event_id")));
                if (event.attendees.contains(need(user).id)) return result(true, "You are already registered for this event.");
                if (event.end < now) return result(true, "This event is over.");
                event.attendees.add(user.id);
                Ticket ticket = add(tickets, new Ticket(), user.id, now);
                ticket.eventId = event.id;
                ticket.code = UUID.randomUUID().toString();
                notify(user.id, 4, event.name, "Your ticket is ready.", now);
                return result(false, "You are registered for " + event.name + ".");
            }
            case "DELETE eventCancellation": {
                Event event = find(data.events, num(p[1]));
                if (!event.attendees.remove(need(user).id)) return result(true, "You are not registered for this event.");
                for (Ticket ticket : new ArrayList<>(tickets))
                    if (ticket.userId == user.id && ticket.eventId == event.id) tickets.remove(ticket);
                return result(false, "Your registration is cancelled.");
            }
            case "GET tickets": {
                List<Object> out = new ArrayList<>();
                for (Ticket ticket : page(mine(tickets, need(user)), p[1], p[2])) {
                    Event event = find(data.events, ticket.eventId);
                    out.add(map("id", ticket.id, "value", String.format(Locale.US, "#%06d", ticket.id), "code", ticket.code,
                            "codeStatus", ticket.used || event.end < now ? 2 : 1, "event", event(event)));
                }
                return out;
            }
            case "POST notificationRegister": {
                String gcmToken = f.get("gcm_regid");
                if (gcmToken == null || gcmToken.isEmpty()) return result(true, "No token.");
                gcmTokens.put(gcmToken, user == null ? 0 : user.id);
                return result(false, "Token saved.");
            }
            case "GET notifications":
                return page(mine(inbox, need(user)), p[1], p[2]);
            case "PUT notification":
                find(mine(inbox, need(user)), num(p[1])).read = true;
                return result(false, "Notification read.");
            case "DELETE notification":
                inbox.remove(find(mine(inbox, need(user)), num(p[1])));
                return result(false, "Notification deleted.");
            case "POST locationComment":
            case "PUT locationComment":
            case "DELETE locationComment": {
                boolean post = route.startsWith("POST");
                Location location = find(data.locations, num(post ? f.get("pk") : p[1]));
                Comment comment = review(location.id, need(user));
                if (post == (comment != null)) return result(true, post ? "You have already rated this location." : "You have not rated this location.");
                if (route.startsWith("DELETE")) {
                    data.reviews.remove(comment);
                    return result(false, "Rating deleted.");
                }
                int rating = (int) num(f.get("rating"));
                if (rating < 1 || rating > 5) return result(true, "Rate with 1 to 5 stars.");
                if (post) add(data.reviews, comment = new Comment(), user.id, now).targetId = location.id;
                return saved(comment, rating, f.get("text"));
            }
            case "POST eventComment":
            case "PUT eventComment":
            case "DELETE eventComment": {
                boolean post = route.startsWith("POST");
                Event event = post ? find(data.events, num(f.get("pk"))) : null;
                Comment comment = post ? null : find(data.eventComments, num(p[1]));
                if (!post && comment.userId != need(user).id) return result(true, "Only the author can change this comment.");
                if (route.startsWith("DELETE")) {
                    data.eventComments.remove(comment);
                    return result(false, "Comment deleted.");
                }
                if (f.get("text") == null || f.get("text").trim().isEmpty()) return result(true, "Write a comment first.");
                if (post) add(data.eventComments, comment = new Comment(), need(user).id, now).targetId = event.id;
                return saved(comment, 0, f.get("text"));
            }
            case "POST rateLocationComment": {
                Comment comment = find(data.reviews, num(f.get("pk")));
                int rating = (int) num(f.get("rating"));
                if (rating < -1 || rating > 1) return result(true, "Unknown rating.");
                comment.votes.put(need(user).id, rating);
                return result(false, rating == 0 ? "Comment reported." : "Thank you for rating.");
            }
            case "POST signin":
                return signIn(f);
            case "GET signout":
                need(user);
                tokens.remove(token);
                return map("error", false, "message", "Signed out.", "userInfo", map());
            case "PUT user": {
                need(user);
                String birthday = f.get("birthday");
                if (birthday != null && !birthday.equals("null") && !birthday.matches("\\d{4}-\\d{2}-\\d{2}"))
                    return result(true, "Birthday must be yyyy-MM-dd.");
                if (f.containsKey("gender")) user.gender = (int) num(f.get("gender"));
                if (birthday != null) user.birthday = birthday.equals("null") ? null : birthday;
                return result(false, "Profile saved.");
            }
            default:
                throw new HttpError(404, "No such resource.");
        }
    }

    private Object signIn(Map<String, String> f) {
        String socialId = f.get("user_id");
        if (socialId == null || socialId.isEmpty() || f.get("access_token") == null || f.get("access_token").isEmpty())
            return result(true, "Sign-in failed.");
        int loginType = (int) num(f.get("signin_type"));
        User user = null;
        for (User known : data.users) if (known.loginType == loginType && socialId.equals(known.socialId)) user = known;
        if (user == null) {
            user = new User();
            user.id = nextId++;
            user.loginType = loginType;
            user.socialId = socialId;
            if (f.containsKey("gender")) user.gender = (int) num(f.get("gender"));
            data.users.add(user);
            welcome(user);
        }
        user.name = f.get("name");
        user.email = f.get("email");
        user.imgUrl = f.get("img_url");
        user.coverUrl = f.get("cover_url");
        user.userUrl = f.get("person_url");
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.id);
        return map("error", false, "message", "Signed in.", "userInfo", map("id", user.id, "name", user.name, "email", user.email,
                "imgUrl", user.imgUrl, "coverUrl", user.coverUrl, "gender", user.gender, "birthday", user.birthday,
                "accessToken", token, "loginType", user.loginType, "logged", true, "synchronizedData", true));
    }

    private Map<String, Object> locationDetails(Location location, User user, long now) {
        List<Comment> reviews = of(data.reviews, location.id);
        Comment own = user == null ? null : review(location.id, user);
        List<Comment> others = new ArrayList<>(reviews);
        others.remove(own);
        int[] counts = counts(reviews);
        Map<String, Object> rating = new LinkedHashMap<>();
        for (int stars = 5; stars > 0; stars--) rating.put("rating_" + stars, counts[stars]);
        List<Object> subTypes = new ArrayList<>(), events = new ArrayList<>(), nearby = new ArrayList<>(), similar = new ArrayList<>();
        for (Type type : data.types)
            for (Subtype subtype : type.subTypes) if (location.subTypes.contains(subtype.id)) subTypes.add(subtype);
        for (Event event : data.events) if (event.locationId == location.id && event.end > now) events.add(event(event));
        for (Location other : byDistance(data.locations, location.latitude, location.longitude, Double.MAX_VALUE)) {
            boolean near = km(location.latitude, location.longitude, other.latitude, other.longitude) <= NEARBY_KM;
            if (other == location) continue;
            if (near && nearby.size() < MORE_COUNT) nearby.add(location(other));
            if (other.typeId == location.typeId && similar.size() < MORE_COUNT) similar.add(location(other));
        }
        Map<String, Object> out = location(location);
        out.putAll(map("lid", location.lid, "htmlText", location.htmlText, "features", location.features, "photos", location.photos,
                "contacts", location.contacts, "products", location.products, "subTypes", subTypes, "rating", rating,
                "comments", comments(others.subList(0, Math.min(PREVIEW_COUNT, others.size()))),
                "userComment", own == null ? null : comment(own), "events", events, "nearbyLocations", nearby, "similarLocations", similar));
        return out;
    }

    //region JSON the models read
    private Map<String, Object> location(Location location) {
        Type type = find(data.types, location.typeId);
        int[] counts = counts(of(data.reviews, location.id));
        double sum = 0;
        for (int stars = 1; stars <= 5; stars++) sum += stars * counts[stars];
        return map("id", location.id, "name", location.name, "imgUrl", location.imgUrl, "typeName", type.name,
                "markerName", type.markerName, "cityName", find(data.cities, location.cityId).name, "address", location.address,
                "latitude", location.latitude, "longitude", location.longitude, "usersRating", counts[0] == 0 ? 0 : sum / counts[0]);
    }

    private Map<String, Object> event(Event event) {
        return map("id", event.id, "name", event.name, "lid", event.lid, "imgUrl", event.imgUrl, "startTime", date(event.start),
                "endTime", date(event.end), "location", location(find(data.locations, event.locationId)));
    }

    private Map<String, Object> news(News news) {
        Event event = news.eventId == null ? null : find(data.events, news.eventId);
        Long locationId = event != null ? Long.valueOf(event.locationId) : news.locationId;
        List<Product> items = new ArrayList<>();
        for (Long id : news.products) items.add(products.get(id));
        return map("id", news.id, "title", news.title, "lid", news.lid, "date", news.date, "imgUrl", news.imgUrl, "text", news.text,
                "city", newsCity(news), "location", locationId == null ? null : location(find(data.locations, locationId)),
                "event", event == null ? null : event(event), "photos", news.photos, "products", items, "hasGallery", !news.photos.isEmpty());
    }

    private List<Object> comments(List<Comment> comments) {
        List<Object> out = new ArrayList<>();
        for (Comment comment : comments) out.add(comment(comment));
        return out;
    }

    private Map<String, Object> comment(Comment comment) {
        User user = find(data.users, comment.userId);
        return map("id", String.valueOf(comment.id), "text", comment.text, "rating", comment.rating, "date", comment.date,
                "user", map("id", user.id, "displayName", user.name, "imgUrl", user.imgUrl));
    }

    private Map<String, Object> saved(Comment comment, int rating, String text) {
        comment.rating = rating;
        comment.text = text == null ? "" : text.trim();
        Map<String, Object> out = result(false, "Saved.");
        out.put("comment", comment(comment));
        return out;
    }

    private static Map<String, Object> result(boolean error, String message) {
        return map("error", error, "message", message);
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }
    //endregion

    //region State
    private City newsCity(News news) {
        if (news.cityId != null) return find(data.cities, news.cityId);
        Long locationId = news.eventId != null ? Long.valueOf(find(data.events, news.eventId).locationId) : news.locationId;
        return locationId == null ? null : find(data.cities, find(data.locations, locationId).cityId);
    }

    // newest first
    private static List<Comment> of(List<Comment> comments, long targetId) {
        List<Comment> out = new ArrayList<>();
        for (Comment comment : comments) if (comment.targetId == targetId) out.add(0, comment);
        return out;
    }

    private Comment review(long locationId, User user) {
        for (Comment comment : data.reviews) if (comment.targetId == locationId && comment.userId == user.id) return comment;
        return null;
    }

    // [number of ratings, number of 1 star ratings, ... 5 star ratings]
    private static int[] counts(List<Comment> reviews) {
        int[] counts = new int[6];
        for (Comment review : reviews) {
            counts[0]++;
            counts[review.rating]++;
        }
        return counts;
    }

    private static <T extends Entity> T find(List<T> list, double id) {
        for (T item : list) if (item.id == id) return item;
        throw new HttpError(404, "Not found: " + (long) id);
    }

    // the user's tickets or notifications, newest first
    private static <T extends Dated> List<T> mine(List<T> list, User user) {
        List<T> out = new ArrayList<>();
        for (T item : list) if (item.userId == user.id) out.add(0, item);
        return out;
    }

    private void welcome(User user) {
        for (Notification template : data.notifications)
            notify(user.id, template.type, template.title, template.text, System.currentTimeMillis() - template.daysAgo * DAY);
    }

    private void notify(long userId, int type, String title, String text, long time) {
        Notification notification = add(inbox, new Notification(), userId, time);
        notification.type = type;
        notification.title = title;
        notification.text = text;
    }

    private <T extends Dated> T add(List<T> list, T item, long userId, long time) {
        item.id = nextId++;
        item.userId = userId;
        item.date = date(time);
        list.add(item);
        return item;
    }

    private static User need(User user) {
        if (user == null) throw new HttpError(401, "Sign in first.");
        return user;
    }
    //endregion

    //region Queries
    private static boolean matches(Location location, JsonObject filter) {
        Set<Long> cities = ids(filter, "cities"), types = ids(filter, "types"), subTypes = ids(filter, "subTypes");
        if (!cities.isEmpty() && !cities.contains(location.cityId)) return false;
        if ((!types.isEmpty() || !subTypes.isEmpty()) && !types.contains(location.typeId)
                && Collections.disjoint(subTypes, location.subTypes)) return false;
        if (filter.has("names"))
            for (JsonElement name : filter.getAsJsonArray("names"))
                if (!clean(location.name).contains(clean(name.getAsString()))) return false;
        return true;
    }

    private static Set<Long> ids(JsonObject filter, String key) {
        Set<Long> ids = new HashSet<>();
        if (filter.has(key)) for (JsonElement id : filter.getAsJsonArray(key)) ids.add(id.getAsLong());
        return ids;
    }

    // within radiusKm of the point, nearest first
    private static List<Location> byDistance(List<Location> locations, final double lat, final double lng, double radiusKm) {
        List<Location> out = new ArrayList<>();
        for (Location location : locations) if (km(lat, lng, location.latitude, location.longitude) <= radiusKm) out.add(location);
        Collections.sort(out, new Comparator<Location>() {
            @Override
            public int compare(Location a, Location b) {
                return Double.compare(km(lat, lng, a.latitude, a.longitude), km(lat, lng, b.latitude, b.longitude));
            }
        });
        return out;
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }

    private static <T> List<T> page(List<T> list, String from, String count) {
        int start = Math.min((int) num(from), list.size());
        return new ArrayList<>(list.subList(start, Math.min(start + (int) num(count), list.size())));
    }

    // as the app's AppUtils.getCleanEnglishText: lower case, no diacritics
    private static String clean(String text) {
        if (text == null) return "";
        return Normalizer.normalize(text.toLowerCase(Locale.ROOT), Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace('đ', 'd');
    }

    private static double num(String value) {
        if (value == null) throw new HttpError(400, "Missing parameter.");
        return Double.parseDouble(value);
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
    //endregion

    private static class HttpError extends RuntimeException {
        final int status;

        HttpError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
