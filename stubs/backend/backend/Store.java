// Stand-in for the app's server (which can't be had): the in-memory store and its business rules.
// Seeded from seed.txt beside the sources; every API that the app routes is answered by call().
package backend;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class Store {

    static final class User {
        String id, name, email, password, location = "", phone = "", image = "", socialId = "";
        boolean notificationOn = true, deactivated;
    }

    static final class Movie {
        String id, genreId, name, director, length, price, releaseDate, about;
        boolean featured;
        int views;
        final List<String> cast = new ArrayList<>();
    }

    static final class Review {
        String id, userId, movieId, text;
        int rating;
    }

    static final class Notice {
        String id, movieId, type, date;
        boolean read, badged;
    }

    static final class Purchase {
        String orderId, userId, movieId, date;
    }

    private final SecureRandom random = new SecureRandom();
    private String base = "http://127.0.0.1:8765/";
    private int nextId;

    private final Map<String, String> genres = new LinkedHashMap<>();
    private final Map<String, Movie> movies = new LinkedHashMap<>();
    private final List<String> places = new ArrayList<>();
    private final List<String[]> noticeSeed = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();           // user id -> current session
    private final Map<String, Map<String, String>> pending = new HashMap<>(); // email -> sign-up map + code
    private final Map<String, String> resetCodes = new HashMap<>();         // email -> forgot code
    private final Map<String, String> codesSent = new HashMap<>();          // email -> last code sent
    private final Set<String> likes = new HashSet<>();                      // "user/movie"
    private final List<Review> reviews = new ArrayList<>();
    private final Map<String, List<String>> carts = new HashMap<>();
    private final Map<String, List<String>> wishes = new HashMap<>();
    private final List<Purchase> purchases = new ArrayList<>();
    private final Map<String, List<Notice>> notices = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<String, String> presence = new HashMap<>();          // user id -> online / offline
    private final List<Map<String, String>> logs = new ArrayList<>();

    Store() {
        reset();
    }

    // ---- for tests and the server ----

    /** Empties the store and loads the seed again. */
    public synchronized void reset() {
        for (Map<?, ?> m : Arrays.asList(genres, movies, users, sessions, pending, resetCodes, codesSent,
                carts, wishes, notices, uploads, presence)) m.clear();
        places.clear();
        noticeSeed.clear();
        likes.clear();
        reviews.clear();
        purchases.clear();
        logs.clear();
        nextId = 100;
        loadSeed();
    }

    /** The last verification or forgot-password code sent to this email, or null. */
    public synchronized String lastCode(String email) {
        return codesSent.get(email.toLowerCase(Locale.ROOT));
    }

    /** Records that the user bought the movie: the only way a purchase enters the store. */
    public synchronized void recordPurchase(String userId, String movieId) {
        if (!users.containsKey(userId) || !movies.containsKey(movieId)) throw new IllegalArgumentException("no such user or movie");
        Purchase p = new Purchase();
        p.orderId = newId();
        p.userId = userId;
        p.movieId = movieId;
        p.date = new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
        purchases.add(p);
        list(carts, userId).remove(movieId);
        list(wishes, userId).remove(movieId);
    }

    synchronized void setBase(String base) {
        this.base = base;
    }

    synchronized String upload(String fileName, byte[] data) {
        uploads.put(fileName, data);
        return base + "uploads/" + fileName;
    }

    synchronized byte[] uploaded(String fileName) {
        return uploads.get(fileName);
    }

    synchronized List<String> places(String input) {
        List<String> out = new ArrayList<>();
        for (String p : places) if (p.toLowerCase(Locale.ROOT).contains(input.toLowerCase(Locale.ROOT))) out.add(p);
        return out;
    }

    // ---- the APIs ----

    /** Answers one API call with the reply envelope, or null when there is no such API. */
    synchronized Map<String, Object> call(String api, Map<String, String> p) {
        String uid = first(p, "userID", "user_id", "userid");
        String sid = first(p, "sessionID", "session_id");
        if (sid != null && !"0".equals(uid) && (uid == null || !sid.equals(sessions.get(uid))))
            return fail("Your session has expired, please log in again");
        User u = uid == null ? null : users.get(uid);
        Movie m = movies.get(first(p, "movieID", "movie_id"));
        String email = str(p, "email").toLowerCase(Locale.ROOT);
        switch (api) {
            // accounts
            case "check_username":
                if (str(p, "user_name").isEmpty()) return fail("Please enter a user name");
                return byName(str(p, "user_name")) != null ? fail("Username already taken") : ok("Username available", "");
            case "check_email":
                if (email.isEmpty()) return fail("Please enter an email");
                return byEmail(email) != null ? fail("Email already registered") : ok("Email available", "");
            case "sign_up_verify": {
                if (byName(str(p, "user_name")) != null) return fail("Username already taken");
                if (email.isEmpty() || byEmail(email) != null) return fail("Email already registered");
                Map<String, String> s = new HashMap<>(p);
                s.remove("password");
                s.put("verified", "false");
                pending.put(email, s);
                sendCode(email, s);
                return ok("Verification code sent to your email", "");
            }
            case "resend_code_email": {
                Map<String, String> s = pending.get(email);
                if (s == null) return fail("No sign-up is waiting for this email");
                sendCode(email, s);
                return ok("Verification code sent again", "");
            }
            case "verify_account_email": {
                Map<String, String> s = pending.get(email);
                if (s == null || !s.get("code").equals(p.get("verifyCode"))) return fail("Invalid verification code");
                s.put("verified", "true");
                return ok("Email verified", "");
            }
            case "sign_up": {
                Map<String, String> s = pending.get(email);
                if (s == null || !"true".equals(s.get("verified"))) return fail("Please verify your email first");
                if (byName(str(p, "user_name")) != null) return fail("Username already taken");
                if (byEmail(email) != null) return fail("Email already registered");
                pending.remove(email);
                User n = newUser(newId(), str(p, "user_name"), email, str(p, "password"));
                n.phone = str(p, "phone_number");
                n.location = str(p, "location");
                n.image = str(p, "image_url");
                return ok("Sign up successful", loginMap(n));
            }
            case "login": {
                User n = byName(str(p, "user_name"));
                if (n == null || n.password == null || !n.password.equals(hash(str(p, "password"))))
                    return fail("Invalid user name or password");
                if (n.deactivated) return fail("This account is deactivated");
                return ok("Login successful", loginMap(n));
            }
            case "social_login": {
                String social = str(p, "social_id");
                if (social.isEmpty()) return fail("Social sign-in failed");
                User n = null;
                for (User x : users.values()) if (social.equals(x.socialId)) n = x;
                if (n == null && !email.isEmpty()) n = byEmail(email);
                if (n == null) {
                    n = newUser(newId(), str(p, "user_name"), email, null);
                    n.image = str(p, "image_url");
                    n.phone = str(p, "phone_number");
                    n.location = str(p, "location");
                }
                if (n.deactivated) return fail("This account is deactivated");
                n.socialId = social;
                return ok("Login successful", loginMap(n));
            }
            case "guest_login":
                return ok("Login successful", row("user_id", "0", "user_name", "Guest", "user_image", "",
                        "session_id", token(), "email_id", ""));
            case "forgot_password": {
                User n = byEmail(email);
                if (n == null || n.deactivated) return fail("No account found for this email");
                String code = code();
                resetCodes.put(email, code);
                codesSent.put(email, code);
                // The forgot-password passcode is not mailed either. It is printed here and stored
                // in codesSent so that lastCode can return it.
                System.out.println("[backend] forgot-password code for " + email + ": " + code);
                return ok("Passcode sent to your email", "");
            }
            case "verify_account_passcode": {
                String code = resetCodes.get(str(p, "emailID").toLowerCase(Locale.ROOT));
                return code != null && code.equals(p.get("verifyCode")) ? ok("Passcode verified", "") : fail("Invalid passcode");
            }
            case "verify_forgot_change_password": {
                String mail = str(p, "emailID").toLowerCase(Locale.ROOT);
                String code = resetCodes.get(mail);
                User n = byEmail(mail);
                if (n == null || code == null || !code.equals(p.get("passCode"))) return fail("Invalid passcode");
                if (str(p, "newPassword").isEmpty()) return fail("Please enter a new password");
                n.password = hash(str(p, "newPassword"));
                resetCodes.remove(mail);
                return ok("Password changed successfully", "");
            }
            case "log_out":
                if (uid != null) sessions.remove(uid);
                return ok("Logged out successfully", "");
            case "deactivate_account":
                if (u == null) return fail("User not found");
                u.deactivated = true;
                sessions.remove(uid);
                return ok("Account deactivated", "");
            case "get_user_detail":
                if (u == null) return fail("User not found");
                return ok("User detail", row("user_id", u.id, "user_name", u.name, "email", u.email,
                        "location", u.location, "phone_number", u.phone,
                        "is_notification_on", String.valueOf(u.notificationOn), "user_image", u.image));
            case "update_profile":
                if (u == null) return fail("User not found");
                u.location = str(p, "location");
                u.phone = str(p, "phone_number");
                return ok("Profile updated", "");
            case "update_profile_image":
                if (u == null) return fail("User not found");
                u.image = str(p, "image_url");
                return ok("Profile image updated", "");
            case "update_alert":
                if (u == null) return fail("User not found");
                u.notificationOn = "true".equals(p.get("valueSend"));
                return ok("Updated successfully", "");
            case "online_offline":
                if (u == null) return fail("User not found");
                presence.put(uid, str(p, "status"));
                return ok("Status updated", "");
            case "log":
                logs.add(new HashMap<>(p));
                return ok("Log saved", "");

            // catalogue
            case "get_genre": {
                List<Map<String, String>> out = new ArrayList<>();
                for (Map.Entry<String, String> g : genres.entrySet()) {
                    int count = 0;
                    for (Movie x : movies.values()) if (x.genreId.equals(g.getKey())) count++;
                    out.add(row("genre_id", g.getKey(), "genre_name", g.getValue(),
                            "genre_image", base + "images/genre_" + g.getKey() + ".png", "movie_count", String.valueOf(count)));
                }
                return ok("Genres", out);
            }
            case "get_genre_movie":
            case "get_genre_movie_child": {
                List<Movie> out = new ArrayList<>();
                for (Movie x : movies.values()) if (x.genreId.equals(p.get("genreID"))) out.add(x);
                return ok("Movies", rows(out, uid));
            }
            case "new_release_movie": {
                List<Movie> out = new ArrayList<>(movies.values());
                out.sort((a, b) -> b.releaseDate.compareTo(a.releaseDate));
                return ok("New releases", rows(out, uid));
            }
            case "featured_movie": {
                List<Movie> out = new ArrayList<>();
                for (Movie x : movies.values()) if (x.featured) out.add(x);
                return ok("Featured movies", rows(out, uid));
            }
            case "action_movie":
                return ok("Action movies", rows(ofGenre("Action"), uid));
            case "drama_movie":
                return ok("Drama movies", rows(ofGenre("Drama"), uid));
            case "search_movie": {
                String q = str(p, "search_string").toLowerCase(Locale.ROOT);
                List<Movie> out = new ArrayList<>();
                for (Movie x : movies.values()) if (x.name.toLowerCase(Locale.ROOT).contains(q)) out.add(x);
                return ok("Search results", rows(out, uid));
            }
            case "get_movie_detail":
                if (m == null) return fail("Movie not found");
                return ok("Movie detail", rows(Collections.singletonList(m), uid));
            case "cast_list": {
                if (m == null) return fail("Movie not found");
                List<Map<String, String>> out = new ArrayList<>();
                for (int k = 0; k < m.cast.size(); k++)
                    out.add(row("cast_name", m.cast.get(k), "cast_thumbnail", base + "images/cast_" + m.id + "_" + (k + 1) + ".png"));
                return ok("Cast", out);
            }
            case "add_view_count":
                if (m == null) return fail("Movie not found");
                m.views++;
                return ok("View counted", "");

            // likes and reviews
            case "like_movie":
            case "like_movie_activity":
                if (u == null) return fail("Please log in to like movies");
                if (m == null) return fail("Movie not found");
                return likes.add(u.id + "/" + m.id) ? ok("Movie liked", "") : ok("Movie already liked", "");
            case "add_reviews": {
                if (u == null) return fail("Please log in to add a review");
                if (m == null) return fail("Movie not found");
                int rating;
                try {
                    rating = Integer.parseInt(str(p, "rating"));
                } catch (NumberFormatException e) {
                    return fail("Invalid rating");
                }
                if (rating < 0 || rating > 5) return fail("Invalid rating");
                if (str(p, "review").trim().isEmpty()) return fail("Please write a review");
                reviews.removeIf(r -> r.userId.equals(u.id) && r.movieId.equals(m.id));
                addReview(u.id, m.id, rating, str(p, "review"));
                return ok("Review added successfully", "");
            }
            case "get_reviews": {
                if (m == null) return fail("Movie not found");
                List<Map<String, String>> out = new ArrayList<>();
                for (int k = reviews.size() - 1; k >= 0; k--) {
                    Review r = reviews.get(k);
                    if (!r.movieId.equals(m.id)) continue;
                    User by = users.get(r.userId);
                    out.add(row("review_id", r.id, "userid", r.userId, "username", by.name, "user_image", by.image,
                            "movie_id", r.movieId, "review", r.text, "rating", String.valueOf(r.rating), "given_by", by.name));
                }
                return ok("Reviews", out);
            }

            // store
            case "add_to_cart":
            case "add_to_cart_activity":
                if (u == null) return fail("Please log in to buy movies");
                if (m == null) return fail("Movie not found");
                if (bought(u.id, m.id)) return fail("You have already bought this movie");
                if (list(carts, u.id).contains(m.id)) return ok("Movie already added to the cart", "");
                list(carts, u.id).add(m.id);
                return ok("Movie added to the cart", "");
            case "remove_from_cart":
                if (u == null || m == null || !list(carts, u.id).remove(m.id)) return fail("Movie is not in the cart");
                return ok("Movie removed from the cart", "");
            case "save_for_later":
                if (u == null || m == null || !list(carts, u.id).remove(m.id)) return fail("Movie is not in the cart");
                if (!list(wishes, u.id).contains(m.id)) list(wishes, u.id).add(m.id);
                return ok("Movie saved for later", "");
            case "remove_from_wish_list":
                if (u == null || m == null || !list(wishes, u.id).remove(m.id)) return fail("Movie is not in the wish list");
                return ok("Movie removed from the wish list", "");
            case "get_cart_movie":
                return ok("Cart", rows(moviesOf(u == null ? null : carts.get(u.id)), uid));
            case "get_my_wish_list":
                return ok("Wish list", rows(moviesOf(u == null ? null : wishes.get(u.id)), uid));
            case "get_my_movie": {
                List<String> ids = new ArrayList<>();
                for (Purchase x : purchases) if (x.userId.equals(uid) && !ids.contains(x.movieId)) ids.add(x.movieId);
                return ok("My movies", rows(moviesOf(ids), uid));
            }
            case "get_order": {
                List<Map<String, String>> out = new ArrayList<>();
                for (int k = purchases.size() - 1; k >= 0; k--) {
                    Purchase x = purchases.get(k);
                    if (!x.userId.equals(uid)) continue;
                    Movie o = movies.get(x.movieId);
                    out.add(row("order_id", x.orderId, "order_date", x.date, "item_id", o.id, "item_name", o.name,
                            "customer_id", x.userId, "order_status", "Completed", "item_promo_url", video(o, "promo"),
                            "item_teaser_url", video(o, "teaser"), "item_video_url", video(o, "movie"),
                            "item_image", base + "images/movie_" + o.id + ".png"));
                }
                return ok("Orders", out);
            }
            case "payment":
                // the billing stand-in: a payment never goes through
                return fail("Payment was not completed");

            // notifications
            case "get_notification": {
                List<Notice> all = uid == null ? Collections.emptyList() : list(notices, uid);
                int count = num(p, "count", 0), limit = num(p, "limit", 50);
                List<Map<String, String>> out = new ArrayList<>();
                if (count < all.size()) {
                    for (Notice n : all.subList(Math.max(count, 0), Math.min(all.size(), Math.max(count, 0) + limit))) {
                        Movie o = movies.get(n.movieId);
                        out.add(row("notification_id", n.id, "is_read", String.valueOf(n.read), "noti_type", n.type,
                                "date", n.date, "movie_id", o.id, "movie_name", o.name,
                                "thumbnail", base + "images/movie_" + o.id + ".png", "isbadged", String.valueOf(n.badged)));
                    }
                }
                return ok("Notifications", out);
            }
            case "mark_notification":
            case "delete_notification": {
                Notice n = null;
                if (uid != null) for (Notice x : list(notices, uid)) if (x.id.equals(p.get("notificationID"))) n = x;
                if (n == null) return fail("Notification not found");
                if (api.equals("delete_notification")) {
                    list(notices, uid).remove(n);
                    return ok("Notification deleted", "");
                }
                n.read = true;
                return ok("Notification marked as read", "");
            }
            case "mark_all_notification_read":
                if (u == null) return fail("User not found");
                for (Notice n : list(notices, uid)) n.read = true;
                return ok("All notifications marked as read", "");
            case "delete_all_notification":
                if (u == null) return fail("User not found");
                list(notices, uid).clear();
                return ok("All notifications deleted", "");
            case "get_badge_count": {
                int count = 0;
                if (u != null) for (Notice n : list(notices, uid)) if (!n.read && !n.badged) count++;
                return ok("Badge count", String.valueOf(count));
            }
            case "clear_notification_badge":
                if (u == null) return fail("User not found");
                for (Notice n : list(notices, uid)) n.badged = true;
                return ok("Badge cleared", "");
            default:
                return null;
        }
    }

    // ---- helpers ----

    private List<Map<String, String>> rows(List<Movie> list, String uid) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Movie m : list) {
            int likeCount = 0, sum = 0, n = 0;
            for (String l : likes) if (l.endsWith("/" + m.id)) likeCount++;
            for (Review r : reviews) if (r.movieId.equals(m.id)) { sum += r.rating; n++; }
            out.add(row("movie_id", m.id, "movie_name", m.name, "thumbnail", base + "images/movie_" + m.id + ".png",
                    "about", m.about, "director", m.director, "length", m.length, "release_date", m.releaseDate,
                    "movie_price", m.price, "teaser_url", video(m, "teaser"), "promo_url", video(m, "promo"),
                    "movie_url", video(m, "movie"), "rating", String.valueOf(n == 0 ? 0 : Math.round((float) sum / n)),
                    "like_count", String.valueOf(likeCount), "comments_count", String.valueOf(n),
                    "view_count", String.valueOf(m.views),
                    "like_status", String.valueOf(likes.contains(uid + "/" + m.id)),
                    "ismovie_added_to_cart", String.valueOf(uid != null && list(carts, uid).contains(m.id)),
                    "ismovie_subscribed", String.valueOf(uid != null && bought(uid, m.id))));
        }
        return out;
    }

    /** Video URLs point at this server, which serves no video: they answer 404. */
    private String video(Movie m, String kind) {
        return base + "videos/movie_" + m.id + "_" + kind + ".mp4";
    }

    private List<Movie> ofGenre(String name) {
        List<Movie> out = new ArrayList<>();
        for (Movie x : movies.values()) if (name.equalsIgnoreCase(genres.get(x.genreId))) out.add(x);
        return out;
    }

    private List<Movie> moviesOf(List<String> ids) {
        List<Movie> out = new ArrayList<>();
        if (ids != null) for (String id : ids) out.add(movies.get(id));
        return out;
    }

    private boolean bought(String uid, String movieId) {
        for (Purchase x : purchases) if (x.userId.equals(uid) && x.movieId.equals(movieId)) return true;
        return false;
    }

    private Map<String, String> loginMap(User u) {
        String session = token();
        sessions.put(u.id, session);
        return row("user_id", u.id, "user_name", u.name, "user_image", u.image, "session_id", session, "email_id", u.email);
    }

    private User newUser(String id, String name, String email, String password) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.email = email;
        u.password = password == null ? null : hash(password);
        users.put(id, u);
        List<Notice> list = list(notices, id);
        for (String[] s : noticeSeed) {
            Notice n = new Notice();
            n.id = newId();
            n.movieId = s[0];
            n.type = s[1];
            n.date = s[2];
            list.add(n);
        }
        return u;
    }

    private void addReview(String userId, String movieId, int rating, String text) {
        Review r = new Review();
        r.id = newId();
        r.userId = userId;
        r.movieId = movieId;
        r.rating = rating;
        r.text = text;
        reviews.add(r);
    }

    private void sendCode(String email, Map<String, String> signUp) {
        String code = code();
        signUp.put("code", code);
        codesSent.put(email, code);
        // The code is only printed to standard output and kept in codesSent for lastCode; no email
        // is sent, even though the replies to sign_up_verify and resend_code_email say the code
        // went to the email.
        System.out.println("[backend] verification code for " + email + ": " + code);
    }

    private User byName(String name) {
        for (User u : users.values()) if (u.name.equalsIgnoreCase(name)) return u;
        return null;
    }

    private User byEmail(String email) {
        for (User u : users.values()) if (!email.isEmpty() && u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    private String code() {
        return String.valueOf(10000 + random.nextInt(90000));
    }

    private String token() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
    }

    private String newId() {
        return String.valueOf(nextId++);
    }

    private static String hash(String password) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T> List<T> list(Map<String, List<T>> map, String key) {
        return map.computeIfAbsent(key, k -> new ArrayList<>());
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) if (p.get(k) != null) return p.get(k);
        return null;
    }

    private static String str(Map<String, String> p, String key) {
        return p.get(key) == null ? "" : p.get(key);
    }

    private static int num(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int k = 0; k < kv.length; k += 2) m.put(kv[k], kv[k + 1] == null ? "" : kv[k + 1]);
        return m;
    }

    static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("message", message);
        m.put("data", data);
        return m;
    }

    static Map<String, Object> fail(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 0);
        m.put("message", message);
        m.put("data", "");
        return m;
    }

    // ---- seed ----

    private void loadSeed() {
        File file = new File("stubs/backend/seed.txt");
        try (InputStream in = file.exists() ? new FileInputStream(file) : Store.class.getResourceAsStream("/seed.txt");
             BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            List<String[]> lines = new ArrayList<>();
            String line;
            while ((line = r.readLine()) != null) if (!line.isEmpty() && !line.startsWith("#")) lines.add(line.split("\t", -1));
            // users come after the notifications (each gets a copy), reviews after the users
            lines.sort((a, b) -> Integer.compare(order(a[0]), order(b[0])));
            for (String[] f : lines) {
                switch (f[0]) {
                    case "genre":
                        genres.put(f[1], f[2]);
                        break;
                    case "movie": {
                        Movie m = new Movie();
                        m.id = f[1];
                        m.genreId = f[2];
                        m.name = f[3];
                        m.director = f[4];
                        m.length = f[5];
                        m.price = f[6];
                        m.releaseDate = f[7];
                        m.featured = f[8].equals("yes");
                        m.about = f[9];
                        movies.put(m.id, m);
                        break;
                    }
                    case "cast":
                        movies.get(f[1]).cast.add(f[2]);
                        break;
                    case "place":
                        places.add(f[1]);
                        break;
                    case "notification":
                        noticeSeed.add(new String[]{f[1], f[2], f[3]});
                        break;
                    case "user": {
                        User u = newUser(f[1], f[2], f[3], f[4]);
                        u.location = f[5];
                        u.phone = f[6];
                        break;
                    }
                    case "review":
                        addReview(f[1], f[2], Integer.parseInt(f[3]), f[4]);
                        break;
                    default:
                        throw new IllegalStateException("unknown seed line: " + String.join("\t", f));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the seed file stubs/backend/seed.txt", e);
        }
    }

    private static int order(String kind) {
        return kind.equals("user") ? 1 : kind.equals("review") ? 2 : 0;
    }
}
