/*
 * Stand-in for the app's REST backend: NOT the real server. A small in-memory replacement that
 * serves the calls of the app's CartApi (register, verify_otp, validate_pincode,
 * save_address, products, cart, cart/add, cart/remove, order/place, orders) so the app and its
 * tests can run here. Shops, products and users come from stubs/catalogue.txt; carts, orders, new
 * users and OTPs live in memory only. The SMS service is not rebuilt: each OTP is printed on
 * stdout as "OTP for <mobile>: <code>" (and tests can read it through otpFor).
 *
 * Run: java stubs/BackendStub.java [port] [catalogue]   (default 8080, stubs/catalogue.txt;
 * binds 127.0.0.1 only). Paths are served both bare (/register) and under /api/v1/.
 * Compiled by the test build with --release 8, so the source keeps to Java 8.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class BackendStub {

    private static final int PAGE_SIZE = 10;
    private static final int CUSTOMER = 4;

    static final class Store {
        int id, stateId, districtId;
        String name, address, mobile;
        List<String> pincodes = new ArrayList<>();
    }

    static final class Product {
        int id, storeId;
        String sku, name, qty;
        double mrp, salesPrice, purchasePrice;
        boolean active;
    }

    static final class User {
        int id, typeId, storeId;
        String mobile, name, email, apiToken, createdAt;
        Address address;
    }

    static final class Address {
        int id, stateId, districtId;
        String doorno, street, landmark, pincode;
    }

    static final class Line {
        int id, userId, quantity;
        Product product;
    }

    /** Becomes an HTTP error reply {"status":code,"message":...}. */
    static final class HttpError extends RuntimeException {
        final int code;

        HttpError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    interface Route {
        Map<String, Object> handle(Map<String, String> p);
    }

    private final Object lock = new Object();
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, String> states = new HashMap<>();
    private final Map<Integer, Object[]> districts = new HashMap<>(); // id -> {state_id, name}
    private final Map<Integer, Store> stores = new LinkedHashMap<>();
    private final Map<Integer, Product> products = new LinkedHashMap<>();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> pendingOtps = new HashMap<>();
    private final Map<String, String> issuedOtps = new HashMap<>();
    private final Map<Integer, Map<Integer, Line>> carts = new HashMap<>();     // user -> product -> line
    private final Map<Integer, List<Map<String, Object>>> orders = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private int nextUserId = 1, nextAddressId = 1, nextLineId = 1, nextOrderId = 1;
    private HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendStub stub = start(port, Paths.get(args.length > 1 ? args[1] : "stubs/catalogue.txt"));
        System.out.println("BackendStub (stand-in backend) on http://127.0.0.1:" + stub.port() + "/");
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with stubs/catalogue.txt from the working directory. */
    public static BackendStub start(int port) throws IOException {
        return start(port, Paths.get("stubs/catalogue.txt"));
    }

    public static BackendStub start(int port, Path catalogue) throws IOException {
        BackendStub stub = new BackendStub();
        stub.load(catalogue);
        stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        stub.server.createContext("/", stub::exchange);
        stub.server.start();
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last OTP issued for a mobile number, or null if none was. */
    public String otpFor(String mobile) {
        synchronized (lock) {
            return issuedOtps.get(mobile);
        }
    }

    private BackendStub() {
        routes.put("POST register", this::register);
        routes.put("POST verify_otp", this::verifyOtp);
        routes.put("POST validate_pincode", this::validatePincode);
        routes.put("POST save_address", this::saveAddress);
        routes.put("GET products", this::products);
        routes.put("GET cart", this::cart);
        routes.put("POST cart/add", this::cartAdd);
        routes.put("POST cart/remove", this::cartRemove);
        routes.put("POST order/place", this::placeOrder);
        routes.put("GET orders", this::orders);
    }

    // ---- catalogue ----

    private void load(Path file) throws IOException {
        int n = 0;
        for (String raw : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] f = line.split("\\|", -1);
            try {
                switch (f[0]) {
                    case "state":
                        states.put(Integer.parseInt(f[1]), f[2]);
                        break;
                    case "district":
                        districts.put(Integer.parseInt(f[1]), new Object[]{Integer.parseInt(f[2]), f[3]});
                        break;
                    case "store":
                        Store s = new Store();
                        s.id = Integer.parseInt(f[1]);
                        s.name = f[2];
                        s.address = f[3];
                        s.mobile = f[4];
                        for (String pin : f[5].split(",")) s.pincodes.add(pin.trim());
                        s.stateId = Integer.parseInt(f[6]);
                        s.districtId = Integer.parseInt(f[7]);
                        stores.put(s.id, s);
                        break;
                    case "product":
                        Product p = new Product();
                        p.id = Integer.parseInt(f[1]);
                        p.storeId = Integer.parseInt(f[2]);
                        p.sku = f[3];
                        p.name = f[4];
                        p.mrp = Double.parseDouble(f[5]);
                        p.salesPrice = Double.parseDouble(f[6]);
                        p.purchasePrice = Double.parseDouble(f[7]);
                        p.active = "1".equals(f[8]);
                        p.qty = f.length > 9 ? f[9] : "";
                        products.put(p.id, p);
                        break;
                    case "user":
                        User u = new User();
                        u.id = Integer.parseInt(f[1]);
                        u.mobile = f[2];
                        u.name = f[3];
                        u.email = f[4];
                        u.typeId = Integer.parseInt(f[5]);
                        u.storeId = Integer.parseInt(f[6]);
                        if (!f[7].isEmpty() || !f[10].isEmpty()) {
                            u.address = newAddress(f[7], f[8], f[9], f[10],
                                    Integer.parseInt(f[11]), Integer.parseInt(f[12]));
                        }
                        u.apiToken = token();
                        u.createdAt = now();
                        users.put(u.id, u);
                        nextUserId = Math.max(nextUserId, u.id + 1);
                        break;
                    default:
                        throw new IllegalArgumentException("unknown record " + f[0]);
                }
            } catch (RuntimeException e) {
                throw new IllegalArgumentException(file + " line " + n + ": " + e, e);
            }
        }
    }

    // ---- endpoints (called under lock) ----

    private Map<String, Object> register(Map<String, String> p) {
        String mobile = mobile(p);
        int userType = num(p, "user_type");
        String otp = String.valueOf(1000 + random.nextInt(9000));
        pendingOtps.put(mobile, otp);
        issuedOtps.put(mobile, otp);
        System.out.println("OTP for " + mobile + ": " + otp);
        User u = userByMobile(mobile);
        if (u == null) return obj("status", 201, "message", "User available for registration");
        if (u.typeId != userType) return obj("status", 201, "message", "Please try again");
        return obj("status", 200, "message", "OTP sent");
    }

    private Map<String, Object> verifyOtp(Map<String, String> p) {
        String mobile = mobile(p);
        String otp = str(p, "otp");
        if (!otp.equals(pendingOtps.get(mobile))) {
            return obj("status", 201, "error", true, "message", "Invalid OTP");
        }
        pendingOtps.remove(mobile);
        User u = userByMobile(mobile);
        if (u == null) return obj("status", 201, "error", false, "message", "User available for registration");
        // No "message" here: the app reads a message on status 200 as "registration needed".
        return obj("status", 200, "error", false, "user", obj("id", u.id, "mobile", u.mobile,
                "name", u.name, "email", u.email, "store_id", u.storeId, "user_type_id", u.typeId,
                "user_address", addressJson(u)));
    }

    private Map<String, Object> validatePincode(Map<String, String> p) {
        String pincode = str(p, "pincode");
        if (!pincode.matches("\\d{6}")) throw new HttpError(400, "Invalid pincode");
        Store s = storeByPincode(pincode);
        if (s == null) return obj("status", 204, "error", true, "message", "Delivery not available");
        Object[] d = districts.get(s.districtId);
        return obj("status", 200, "error", false, "message", "Delivery available", "pindata", obj(
                "id", s.id, "name", s.name, "address", s.address, "mobile", s.mobile, "pincode", pincode,
                "state_id", s.stateId, "district_id", s.districtId, "is_active", 1,
                "state", states.containsKey(s.stateId) ? obj("name", states.get(s.stateId)) : null,
                "district", d == null ? null
                        : obj("id", s.districtId, "state_id", d[0], "name", d[1], "is_active", 1)));
    }

    private Map<String, Object> saveAddress(Map<String, String> p) {
        String name = str(p, "name");
        String mobile = mobile(p);
        Store s = store(num(p, "store_id"));
        String doorNo = str(p, "door_no");
        String street = str(p, "street");
        String pincode = str(p, "pincode");
        int stateId = p.containsKey("state_id") ? num(p, "state_id") : s.stateId;
        int districtId = p.containsKey("district_id") ? num(p, "district_id") : s.districtId;
        if (userByMobile(mobile) != null) return obj("status", 201, "message", "Mobile number already registered");
        User u = new User();
        u.id = nextUserId++;
        u.mobile = mobile;
        u.name = name;
        u.typeId = CUSTOMER;
        u.storeId = s.id;
        u.apiToken = token();
        u.createdAt = now();
        u.address = newAddress(doorNo, street, opt(p, "landmark"), pincode, stateId, districtId);
        users.put(u.id, u);
        return obj("status", 200, "error", false, "message", "Address saved", "address_data", obj(
                "id", u.id, "name", u.name, "mobile", u.mobile, "email", u.email,
                "store_id", String.valueOf(u.storeId), "user_type_id", u.typeId, "api_token", u.apiToken,
                "created_at", u.createdAt, "updated_at", u.createdAt, "is_active", 1,
                "user_address", addressJson(u)));
    }

    private Map<String, Object> products(Map<String, String> p) {
        Store s = store(num(p, "store_id"));
        String search = opt(p, "search").trim().toLowerCase(Locale.ROOT);
        List<Object> found = new ArrayList<>();
        for (Product pr : products.values()) {
            if (pr.storeId == s.id && pr.active && pr.name.toLowerCase(Locale.ROOT).contains(search)) {
                found.add(obj("id", pr.id, "product_id", pr.id, "store_id", pr.storeId, "sku", pr.sku,
                        "name", pr.name, "qty", pr.qty, "mrp", pr.mrp, "sales_price", pr.salesPrice,
                        "purchase_price", pr.purchasePrice, "is_active", 1));
            }
        }
        if (p.containsKey("page")) {
            int page = num(p, "page");
            if (page < 1) throw new HttpError(400, "Invalid parameter: page");
            int from = (int) Math.min((long) (page - 1) * PAGE_SIZE, found.size());
            found = found.subList(from, Math.min(from + PAGE_SIZE, found.size()));
        }
        if (found.isEmpty()) {
            return obj("status", 204, "error", true, "message", "No products found", "products", found);
        }
        return obj("status", 200, "error", false, "message", found.size() + " product(s) found", "products", found);
    }

    private Map<String, Object> cart(Map<String, String> p) {
        User u = user(num(p, "user_id"));
        List<Object> lines = new ArrayList<>();
        double savings = 0, total = 0;
        for (Line l : cartOf(u.id).values()) {
            Map<String, Object> item = lineJson(l);
            lines.add(item);
            savings += (Double) item.get("savings");
            total += (Double) item.get("total");
        }
        if (lines.isEmpty()) return obj("status", 204, "error", true, "message", "Cart is empty", "cart", lines);
        return obj("status", 200, "error", false, "message", "Cart items", "cart", lines,
                "savings", round(savings), "order_total", round(total));
    }

    private Map<String, Object> cartAdd(Map<String, String> p) {
        User u = user(num(p, "user_id"));
        Product pr = product(num(p, "product_id"), num(p, "store_id"));
        int quantity = num(p, "quantity");
        if (quantity < 1) throw new HttpError(400, "Invalid parameter: quantity");
        Line l = cartOf(u.id).get(pr.id);
        if (l == null) {
            l = new Line();
            l.id = nextLineId++;
            l.userId = u.id;
            l.product = pr;
            cartOf(u.id).put(pr.id, l);
        }
        l.quantity += quantity;
        return obj("status", 200, "error", false, "message", "Added to cart", "order", orderLineJson(l));
    }

    private Map<String, Object> cartRemove(Map<String, String> p) {
        // cart_id is accepted but not needed: the app sends "", "1" or the line id.
        User u = user(num(p, "user_id"));
        Product pr = product(num(p, "product_id"), num(p, "store_id"));
        Line l = cartOf(u.id).get(pr.id);
        if (l == null) throw new HttpError(404, "Product not in cart");
        if (--l.quantity == 0) cartOf(u.id).remove(pr.id);
        return obj("status", 200, "error", false, "message", "Removed from cart", "order", orderLineJson(l));
    }

    private Map<String, Object> placeOrder(Map<String, String> p) {
        User u = user(num(p, "user_id"));
        Store s = store(num(p, "store_id"));
        List<Object> items = new ArrayList<>();
        double total = 0, savings = 0;
        for (Iterator<Line> it = cartOf(u.id).values().iterator(); it.hasNext(); ) {
            Line l = it.next();
            if (l.product.storeId != s.id) continue;
            Map<String, Object> line = lineJson(l);
            total += (Double) line.get("total");
            savings += (Double) line.get("savings");
            items.add(obj("product_id", l.product.id, "sku", l.product.sku, "name", l.product.name,
                    "mrp", l.product.mrp, "sales_price", l.product.salesPrice, "quantity", l.quantity,
                    "total", line.get("total")));
            it.remove();
        }
        if (items.isEmpty()) return obj("status", 201, "error", true, "message", "Cart is empty");
        int id = nextOrderId++;
        Map<String, Object> order = obj("id", id, "order_number", String.format(Locale.ROOT, "QX%06d", id),
                "user_id", u.id, "store_id", s.id, "total", round(total), "savings", round(savings),
                "otp", String.valueOf(1000 + random.nextInt(9000)), "created_at", now(), "delivered_at", null,
                "is_assigned", 0, "is_shipped", 0, "is_delivered", 0, "order_products", items);
        ordersOf(u.id).add(0, order);
        return obj("status", 200, "error", false, "message", "Order placed", "order", order);
    }

    private Map<String, Object> orders(Map<String, String> p) {
        if (p.containsKey("page")) num(p, "page"); // the app sends page 0; every order comes back
        User u = user(num(p, "user_id"));
        List<Map<String, Object>> list = ordersOf(u.id);
        if (list.isEmpty()) return obj("status", 204, "error", true, "message", "No orders", "order", list);
        return obj("status", 200, "error", false, "message", list.size() + " order(s)", "order", list);
    }

    // ---- JSON shapes ----

    private Map<String, Object> addressJson(User u) {
        Address a = u.address;
        if (a == null) return null;
        return obj("id", a.id, "doorno", a.doorno, "street", a.street, "landmark", a.landmark,
                "pincode", a.pincode, "user_id", u.id, "district_id", a.districtId, "state_id", a.stateId,
                "is_active", 1);
    }

    /** A cart line as AdCart's CartItem. */
    private Map<String, Object> lineJson(Line l) {
        Product pr = l.product;
        double mrpTotal = round(l.quantity * pr.mrp), total = round(l.quantity * pr.salesPrice);
        return obj("id", l.id, "product_id", pr.id, "user_id", l.userId, "store_id", pr.storeId,
                "sku", pr.sku, "name", pr.name, "mrp", pr.mrp, "sales_price", pr.salesPrice,
                "purchase_price", pr.purchasePrice, "quantity", l.quantity, "mrp_total", mrpTotal,
                "total", total, "savings", round(mrpTotal - total), "is_completed", 0);
    }

    /** A cart line as SCart's Order (ids of user/store, prices and quantity as text). */
    private Map<String, Object> orderLineJson(Line l) {
        Product pr = l.product;
        return obj("id", l.id, "orderid", 0, "agent_id", 0, "user_id", String.valueOf(l.userId),
                "store_id", String.valueOf(pr.storeId), "sku", pr.sku, "name", pr.name,
                "mrp", money(pr.mrp), "sales_price", money(pr.salesPrice),
                "purchase_price", money(pr.purchasePrice), "quantity", String.valueOf(l.quantity),
                "is_ordered", 0, "is_delivered", 0, "is_active", l.quantity > 0 ? 1 : 0,
                "is_assigned", 0, "is_shipped", 0);
    }

    // ---- lookups and parameters ----

    private Address newAddress(String doorno, String street, String landmark, String pincode,
                               int stateId, int districtId) {
        Address a = new Address();
        a.id = nextAddressId++;
        a.doorno = doorno;
        a.street = street;
        a.landmark = landmark;
        a.pincode = pincode;
        a.stateId = stateId;
        a.districtId = districtId;
        return a;
    }

    private User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    private Store storeByPincode(String pincode) {
        for (Store s : stores.values()) if (s.pincodes.contains(pincode)) return s;
        return null;
    }

    private User user(int id) {
        User u = users.get(id);
        if (u == null) throw new HttpError(404, "User not found");
        return u;
    }

    private Store store(int id) {
        Store s = stores.get(id);
        if (s == null) throw new HttpError(404, "Store not found");
        return s;
    }

    private Product product(int id, int storeId) {
        store(storeId);
        Product pr = products.get(id);
        if (pr == null || pr.storeId != storeId || !pr.active) throw new HttpError(404, "Product not found");
        return pr;
    }

    private Map<Integer, Line> cartOf(int userId) {
        Map<Integer, Line> c = carts.get(userId);
        if (c == null) carts.put(userId, c = new LinkedHashMap<>());
        return c;
    }

    private List<Map<String, Object>> ordersOf(int userId) {
        List<Map<String, Object>> o = orders.get(userId);
        if (o == null) orders.put(userId, o = new ArrayList<>());
        return o;
    }

    private static String str(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) throw new HttpError(400, "Missing parameter: " + name);
        return v.trim();
    }

    private static String opt(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    private static int num(Map<String, String> p, String name) {
        String v = str(p, name);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new HttpError(400, "Invalid parameter: " + name);
        }
    }

    private static String mobile(Map<String, String> p) {
        String m = str(p, "mobile");
        if (!m.matches("[6-9]\\d{9}")) throw new HttpError(400, "Invalid mobile number");
        return m;
    }

    private String token() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 40; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
        return sb.toString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+(api/v1/+)?", "").replaceFirst("/+$", "");
            String method = ex.getRequestMethod();
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            if ("POST".equals(method)) parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
            Route route = routes.get(method + " " + path);
            if (route == null) {
                boolean other = routes.containsKey("GET " + path) || routes.containsKey("POST " + path);
                throw other ? new HttpError(405, "Method not allowed") : new HttpError(404, "Not found: /" + path);
            }
            synchronized (lock) {
                body = route.handle(params);
            }
        } catch (HttpError e) {
            code = e.code;
            body = obj("status", e.code, "message", e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            body = obj("status", 500, "message", "Internal error: " + e);
        }
        byte[] out = json(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                throw new HttpError(400, "Malformed parameters");
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        return buf.toByteArray();
    }

    // ---- minimal JSON writer ----

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String json(Object v) {
        StringBuilder sb = new StringBuilder();
        write(sb, v);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object v) {
        if (v == null) {
            sb.append("null");
        } else if (v instanceof String) {
            quote(sb, (String) v);
        } else if (v instanceof Double) {
            sb.append(BigDecimal.valueOf((Double) v).toPlainString());
        } else if (v instanceof Number || v instanceof Boolean) {
            sb.append(v);
        } else if (v instanceof Map) {
            sb.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                sb.append(sep);
                quote(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
                sep = ",";
            }
            sb.append('}');
        } else if (v instanceof Collection) {
            sb.append('[');
            String sep = "";
            for (Object o : (Collection<?>) v) {
                sb.append(sep);
                write(sb, o);
                sep = ",";
            }
            sb.append(']');
        } else {
            throw new IllegalArgumentException("not JSON: " + v.getClass());
        }
    }

    private static void quote(StringBuilder sb, String s) {
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        sb.append('"');
    }
}
