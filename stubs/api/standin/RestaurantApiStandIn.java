// Stand-in for the restaurant REST API (com.vallavan.restful.BuildConfig.BASE_URL), which can't be had here:
// an in-memory HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + Gson) for the tests and the start command.
// It serves the endpoints of IRESTfulClient and IRestful that the app calls, under <baseUrl()> = .../api/.
// Every answer is computed from its state (accounts, tokens, addresses, cards, orders, the SeedData catalogue)
// and the request. Errors come in the form the app's reading code parses: Yii2's validation array
// [{"field","message"}] with 422 where RestBase reads one (login, sign-up), else an object {"message"}.
package standin;

import static standin.Wire.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

public final class RestaurantApiStandIn {

    public static final String SEEDED_EMAIL = "maria@sample-eats.test";
    public static final String SEEDED_PASSWORD = "senha123";
    public static final int PAGE_SIZE = 5;
    public static final int CANCELLED = 6;

    private static final String[] PROFILE_FIELDS = {"name", "email", "phone", "cpf", "zipcode", "address", "number",
            "neighborhood", "complement", "state_id", "city_id"};
    private static final String[] ADDRESS_FIELDS = {"name", "zipcode", "street", "number", "complement", "neighborhood",
            "state_id", "city_id"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static RestaurantApiStandIn shared;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonObject seed = SeedData.load();
    private final JsonObject restaurant = seed.getAsJsonObject("restaurant");
    private final Map<Long, JsonObject> products = new LinkedHashMap<>();
    private final Map<Long, JsonObject> productCategory = new HashMap<>();
    private final Map<Long, JsonObject> states = new LinkedHashMap<>();
    private final Map<Long, JsonObject> cities = new LinkedHashMap<>();
    private final Map<Long, String> statuses = new HashMap<>();
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final Map<Long, JsonObject> orders = new HashMap<>();
    private long nextAccountId = 1, nextAddressId = 1, nextCardId = 1, nextOrderId = 1, nextItemId = 1;
    private boolean opened = true;
    private final Set<Long> offeredMethods = new HashSet<>(); // none: all of the seed
    private String currentVersion = "1.3.12", minimumVersion = "1.0.0";

    private static final class Account {
        JsonObject profile = new JsonObject(); // id, name, e-mail, phone, cpf and the delivery address
        String password, sourceId, authId;
        final List<JsonObject> addresses = new ArrayList<>(), cards = new ArrayList<>(), orders = new ArrayList<>();
    }

    /** The one stand-in of this JVM (app statics such as LoginRepository outlive a test), started on first use. */
    public static synchronized RestaurantApiStandIn shared() {
        if (shared == null) {
            try {
                shared = new RestaurantApiStandIn();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return shared;
    }

    private RestaurantApiStandIn() throws IOException {
        for (JsonElement category : seed.getAsJsonArray("menu")) {
            JsonObject c = category.getAsJsonObject();
            for (JsonElement product : c.getAsJsonArray("products")) {
                long id = product.getAsJsonObject().get("id").getAsLong();
                products.put(id, product.getAsJsonObject().deepCopy());
                productCategory.put(id, obj("id", c.get("id"), "title", c.get("title")));
            }
        }
        seed.getAsJsonArray("other_company_products").forEach(p -> products.put(p.getAsJsonObject().get("id").getAsLong(), p.getAsJsonObject()));
        for (JsonElement state : seed.getAsJsonArray("states")) {
            JsonObject s = state.getAsJsonObject();
            states.put(s.get("id").getAsLong(), s);
            for (JsonElement city : s.getAsJsonArray("cities")) {
                city.getAsJsonObject().add("state_id", s.get("id"));
                cities.put(city.getAsJsonObject().get("id").getAsLong(), city.getAsJsonObject());
            }
        }
        seed.getAsJsonArray("statuses").forEach(s -> statuses.put(s.getAsJsonObject().get("id").getAsLong(),
                s.getAsJsonObject().get("title").getAsString()));
        for (JsonElement coupon : seed.getAsJsonArray("coupons")) {
            JsonObject c = coupon.getAsJsonObject();
            if (c.has("valid_days")) {
                c.addProperty("expired_at", LocalDate.now().plusDays(c.remove("valid_days").getAsLong()).format(DAY));
            }
            coupons.put(c.get("code").getAsString(), c);
        }
        Account maria = newAccount("Maria Cliente", SEEDED_EMAIL, "(11) 98765-4321", SEEDED_PASSWORD);
        JsonObject home = saveAddress(maria, null, seed.getAsJsonObject("customer_address"));
        updateAccount(maria, obj("zipcode", home.get("zipcode"), "address", home.get("street"), "number", home.get("number"),
                "complement", home.get("complement"), "neighborhood", home.get("neighborhood"), "city_id", home.get("city_id")));
        addCard(maria, seed.getAsJsonObject("customer_card"));

        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    // ----- in-process API for tests -----

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    /** Opens (true) or closes (false) the restaurant: its "opened" becomes 1 or 0, checkout is refused while closed. */
    public synchronized void setRestaurantOpened(boolean opened) {
        this.opened = opened;
    }

    /** Offers only these payment methods (1 online card, 2 card on delivery, 3 cash); none given: all of them again. */
    public synchronized void setPaymentMethods(long... ids) {
        offeredMethods.clear();
        for (long id : ids) offeredMethods.add(id);
    }

    /** What GET v1/app/version answers (defaults "1.3.12", the manifest's versionName, and "1.0.0"). */
    public synchronized void setAppVersion(String current, String minimum) {
        currentVersion = current;
        minimumVersion = minimum;
    }

    public synchronized void setOrderStatus(long orderId, int statusId) {
        if (!orders.containsKey(orderId) || !statuses.containsKey((long) statusId)) {
            throw new IllegalArgumentException("no order " + orderId + " or status " + statusId);
        }
        orders.get(orderId).add("orderStatus", status(statusId));
    }

    /** Ids of the orders of the account with this e-mail, newest first. */
    public synchronized List<Long> orderIds(String email) {
        Account account = byEmail(email);
        return account == null ? List.of() : newestFirst(account.orders).stream()
                .map(o -> o.get("id").getAsLong()).collect(Collectors.toList());
    }

    // ----- HTTP -----

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath().substring("/api/".length());
            JsonElement body = new JsonParser().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                reply = route(exchange.getRequestMethod(), path, query(exchange.getRequestURI().getRawQuery()),
                        exchange.getRequestHeaders(), body.isJsonObject() ? body.getAsJsonObject() : new JsonObject());
            }
        } catch (ApiError e) {
            reply = e.reply;
        } catch (RuntimeException e) {
            reply = error(500, e.toString()).reply;
        }
        byte[] bytes = reply.body == null ? new byte[0] : gson.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private Reply route(String method, String path, Map<String, String> query, Headers headers, JsonObject body) {
        switch (method + " " + path) {
            case "POST v1/client": return signUp(body);
            case "POST v1/client/login": return login(body);
            case "POST v1/client/login-auth": return loginWithFacebook(body);
            case "POST v1/client/password-reset": return resetPassword(body);
            case "GET v1/client": return ok(accountJson(auth(headers), bearer(headers)));
            case "PUT v1/client": return ok(accountJson(updateAccount(auth(headers), body), bearer(headers)));
            case "POST v1/client/change-password": return changePassword(auth(headers), body);
            case "GET v2/client/addresses": return ok(array(auth(headers).addresses));
            case "POST v2/client/address": return new Reply(201, saveAddress(auth(headers), null, body));
            case "GET v1/client/credit-cards": return ok(array(auth(headers).cards));
            case "POST v1/client/credit-card": return new Reply(201, addCard(auth(headers), body));
            case "GET v1/list/states": return ok(array(states.values().stream().map(s -> obj("id", s.get("id"), "title", s.get("title")))));
            case "GET v1/search/zipcode": return ok(zipcode(query.get("zipcode")));
            case "GET v1/company/details": return ok(expand(restaurantJson(), query.get("expand"), "companySchedules", "companyPaymentMethods"));
            case "GET v1/company/products": return ok(menu());
            case "GET v1/checkout/shipping": return freight(auth(headers));
            case "POST v1/checkout": return ok(checkout(auth(headers), body));
            case "GET v1/coupon": auth(headers); return ok(array(coupons.values().stream().map(JsonObject::deepCopy)));
            case "GET v1/client/orders": return orders(auth(headers), query.get("expand"), headers.getFirst("Pagination-Page"));
            case "POST v1/app/contact-partner": return contactPartner(body);
            case "GET v1/app/version": return ok(obj("current_version", currentVersion, "minimum_version", minimumVersion));
            default: break;
        }
        int slash = path.lastIndexOf('/');
        String arg = path.substring(slash + 1);
        switch (method + " " + path.substring(0, slash + 1) + "{}") {
            case "PUT v2/client/address/{}": {
                Account account = auth(headers);
                return ok(saveAddress(account, find(account.addresses, arg, "Endereço não encontrado."), body));
            }
            case "DELETE v2/client/address/{}": {
                Account account = auth(headers);
                account.addresses.remove(find(account.addresses, arg, "Endereço não encontrado."));
                return new Reply(204, null);
            }
            case "DELETE v1/client/credit-card/{}": {
                Account account = auth(headers);
                account.cards.remove(find(account.cards, arg, "Cartão não encontrado."));
                return new Reply(204, null);
            }
            case "GET v1/list/cities/{}": return ok(array(cities.values().stream()
                    .filter(c -> c.get("state_id").getAsString().equals(arg)).map(c -> obj("id", c.get("id"), "title", c.get("title")))));
            case "GET v1/product/{}": return ok(product(arg, query.get("expand")));
            case "GET v1/coupon/validate-coupon/{}": auth(headers); return ok(validCoupon(arg, 404));
            case "DELETE v1/client/canceled-order/{}": return cancelOrder(auth(headers), arg);
            default: throw error(404, "Página não encontrada: " + method + " " + path);
        }
    }

    // ----- accounts -----

    private Account newAccount(String name, String email, String phone, String password) {
        Account account = new Account();
        account.profile = obj("id", nextAccountId++, "name", name, "email", email, "phone", phone);
        account.password = password;
        accounts.add(account);
        return account;
    }

    private Account byEmail(String email) {
        return accounts.stream().filter(a -> email != null && email.equalsIgnoreCase(str(a.profile, "email"))).findFirst().orElse(null);
    }

    private String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account);
        return token;
    }

    private static String bearer(Headers headers) {
        String value = headers.getFirst("Authorization");
        return value != null && value.startsWith("Bearer ") ? value.substring(7) : null;
    }

    private Account auth(Headers headers) {
        Account account = tokens.get(bearer(headers));
        if (account == null) {
            throw new ApiError(401, obj("name", "Unauthorized", "message", "Sua sessão expirou. Entre novamente.", "status", 401));
        }
        return account;
    }

    private static JsonObject accountJson(Account account, String token) {
        JsonObject json = account.profile.deepCopy();
        json.addProperty("access_token", token);
        return json;
    }

    private Reply signUp(JsonObject body) {
        String name = str(body, "name"), email = str(body, "email"), password = str(body, "password");
        if (blank(name)) throw invalid("name", "Nome não pode ficar em branco.");
        if (blank(email) || !email.contains("@")) throw invalid("email", "E-mail não é um endereço de e-mail válido.");
        if (byEmail(email) != null) throw invalid("email", "E-mail \"" + email + "\" já foi utilizado.");
        if (blank(password) || password.length() < 6) throw invalid("password", "Senha deve conter no mínimo 6 caracteres.");
        if (!password.equals(str(body, "confirm_password"))) throw invalid("confirm_password", "As senhas não conferem.");
        Account account = newAccount(name, email, str(body, "phone"), password);
        return new Reply(201, accountJson(account, issueToken(account)));
    }

    private Reply login(JsonObject body) {
        Account account = byEmail(str(body, "email"));
        if (account == null || !Objects.equals(account.password, str(body, "password"))) {
            throw invalid("password", "E-mail ou senha incorretos.");
        }
        return ok(accountJson(account, issueToken(account)));
    }

    private Reply loginWithFacebook(JsonObject body) {
        String sourceId = str(body, "sourceId"), authId = str(body, "authId");
        if (blank(sourceId) || blank(authId)) throw invalid("authId", "Identificação do Facebook inválida.");
        Account account = accounts.stream().filter(a -> sourceId.equals(a.sourceId) && authId.equals(a.authId)).findFirst()
                .orElseGet(() -> {
                    Account created = newAccount("Cliente Facebook", null, null, null);
                    created.sourceId = sourceId;
                    created.authId = authId;
                    return created;
                });
        return ok(accountJson(account, issueToken(account)));
    }

    private Reply resetPassword(JsonObject body) {
        // ResetPasswordDataSource reports only onFailure (400 and 404 here; it shows the HTTP reason) or the message
        if (blank(str(body, "email"))) throw error(400, "Informe o e-mail.");
        if (byEmail(str(body, "email")) == null) throw error(404, "E-mail não encontrado.");
        return ok(obj("message", "Enviamos para " + str(body, "email") + " as instruções para criar uma nova senha."));
    }

    private Account updateAccount(Account account, JsonObject body) {
        JsonObject profile = account.profile.deepCopy();
        for (String field : PROFILE_FIELDS) {
            if (present(body, field)) profile.add(field, body.get(field));
        }
        fillPlace(profile);
        if ((present(body, "name") && blank(str(body, "name"))) || (present(body, "email") && blank(str(body, "email")))) {
            throw error(422, "Preencha o nome e o e-mail.");
        }
        Account owner = byEmail(str(profile, "email"));
        if (owner != null && owner != account) throw error(422, "E-mail \"" + str(profile, "email") + "\" já foi utilizado.");
        account.profile = profile;
        return account;
    }

    private Reply changePassword(Account account, JsonObject body) {
        String password = str(body, "new_password");
        if (!Objects.equals(account.password, str(body, "current_password"))) throw error(422, "A senha atual está incorreta.");
        if (blank(password) || password.length() < 6) throw error(422, "A nova senha deve conter no mínimo 6 caracteres.");
        if (!password.equals(str(body, "confirm_password"))) throw error(422, "As senhas não conferem.");
        account.password = password;
        tokens.values().removeIf(account::equals);
        return ok(accountJson(account, issueToken(account)));
    }

    // ----- addresses, cards, places -----

    private JsonObject saveAddress(Account account, JsonObject existing, JsonObject body) {
        JsonObject address = existing == null ? obj("id", 0) : existing.deepCopy();
        for (String field : ADDRESS_FIELDS) {
            if (present(body, field)) address.add(field, body.get(field));
        }
        fillPlace(address);
        if (blank(str(address, "street")) || blank(str(address, "number")) || !present(address, "city_id")) {
            throw error(422, "Informe a rua, o número e a cidade do endereço.");
        }
        if (existing == null) {
            address.addProperty("id", nextAddressId++);
            account.addresses.add(address);
        } else {
            account.addresses.set(account.addresses.indexOf(existing), address);
        }
        return address;
    }

    /** Fills the "state" and "city" names from "state_id" and "city_id" (the city decides the state). */
    private void fillPlace(JsonObject place) {
        if (present(place, "city_id")) {
            JsonObject city = cities.get(lng(place, "city_id", -1));
            if (city == null) throw error(422, "Cidade inválida.");
            place.add("state_id", city.get("state_id"));
            place.add("city", city.get("title"));
        }
        if (present(place, "state_id")) {
            JsonObject state = states.get(lng(place, "state_id", -1));
            if (state == null) throw error(422, "Estado inválido.");
            place.add("state", state.get("title"));
        }
    }

    private JsonObject addCard(Account account, JsonObject body) {
        String number = Objects.toString(str(body, "card"), "").replaceAll("\\D", "");
        if (number.length() != 16 || blank(str(body, "valid_at"))) {
            // RESTCallback shows this text when the body holds it (a JSON object, not Yii2's array)
            throw error(422, "Dados do cartão de crédito inválido");
        }
        JsonObject card = obj("id", nextCardId++, "title", str(body, "title"), "card", "**** **** **** " + number.substring(12),
                "valid_at", str(body, "valid_at"), "document", str(body, "document"), "standard", account.cards.isEmpty());
        account.cards.add(card);
        return card;
    }

    private JsonObject zipcode(String zipcode) {
        String digits = Objects.toString(zipcode, "").replaceAll("\\D", "");
        for (Map.Entry<String, JsonElement> entry : seed.getAsJsonObject("zipcodes").entrySet()) {
            if (entry.getKey().replaceAll("\\D", "").equals(digits)) {
                JsonObject address = entry.getValue().getAsJsonObject().deepCopy();
                address.addProperty("zipcode", entry.getKey());
                fillPlace(address);
                return address;
            }
        }
        throw error(422, "CEP não encontrado.");
    }

    private Double freightFor(Account account) {
        JsonObject city = cities.get(lng(account.profile, "city_id", -1));
        return city != null && city.has("freight") && !blank(str(account.profile, "address")) ? city.get("freight").getAsDouble() : null;
    }

    private Reply freight(Account account) {
        Double price = freightFor(account);
        if (price == null) throw error(404, "Não entregamos no seu endereço.");
        return ok(obj("price", price));
    }

    // ----- restaurant and menu -----

    /** The restaurant as GET v1/company/details answers it (Restaurant = Company + text, minimum value, relations). */
    private JsonObject restaurantJson() {
        JsonObject json = restaurant.deepCopy();
        json.addProperty("opened", opened ? 1 : 0);
        for (Iterator<JsonElement> method = json.getAsJsonArray("companyPaymentMethods").iterator(); method.hasNext(); ) {
            long id = method.next().getAsJsonObject().get("id").getAsLong();
            if (!offeredMethods.isEmpty() && !offeredMethods.contains(id)) method.remove();
        }
        List<Double> freights = cities.values().stream().filter(c -> c.has("freight"))
                .map(c -> c.get("freight").getAsDouble()).sorted().collect(Collectors.toList());
        json.addProperty("shipping_min_price", freights.get(0));
        json.addProperty("shipping_max_price", freights.get(freights.size() - 1));
        return json;
    }

    /** The restaurant as a related "company" (of a product or an order). */
    private JsonObject companyJson() {
        JsonObject json = restaurantJson();
        for (String key : new String[]{"text", "minimum_value", "companySchedules", "companyPaymentMethods", "cards"}) {
            json.remove(key);
        }
        return json;
    }

    private JsonArray menu() {
        JsonArray menu = new JsonArray();
        for (JsonElement category : seed.getAsJsonArray("menu")) {
            JsonObject c = category.getAsJsonObject();
            JsonArray list = new JsonArray();
            c.getAsJsonArray("products").forEach(p -> list.add(productJson(p.getAsJsonObject().get("id").getAsLong())));
            menu.add(obj("id", c.get("id"), "title", c.get("title"), "products", list));
        }
        return menu;
    }

    private JsonObject productJson(long id) {
        JsonObject json = products.get(id).deepCopy();
        json.remove("productAdditionalCategories");
        json.add("image", new JsonObject());
        return json;
    }

    private JsonObject product(String id, String expand) {
        JsonObject seeded = products.get(lng(new JsonPrimitive(id)));
        if (seeded == null) throw error(404, "Produto não encontrado.");
        JsonObject json = productJson(seeded.get("id").getAsLong());
        json.add("company", seeded.has("company") ? seeded.get("company") : companyJson());
        json.add("productCategory", productCategory.get(seeded.get("id").getAsLong()));
        // dishes without additionals have none (the app asks for a login first when the list is there)
        if (seeded.has("productAdditionalCategories")) json.add("productAdditionalCategories", seeded.get("productAdditionalCategories"));
        return expand(json, expand, "company", "productCategory", "productAdditionalCategories");
    }

    // ----- coupons, checkout, orders -----

    private JsonObject validCoupon(String code, int status) {
        JsonObject coupon = code == null ? null : coupons.get(code.trim().toUpperCase(Locale.ROOT));
        if (coupon == null) throw error(status, "Cupom inválido.");
        String expiry = coupon.get("expired_at").getAsString();
        if (LocalDate.now().isAfter(LocalDate.parse(expiry, DAY))) throw error(status, "Este cupom expirou em " + expiry + ".");
        return coupon.deepCopy();
    }

    private JsonObject checkout(Account account, JsonObject cart) {
        JsonArray items = present(cart, "products") ? cart.getAsJsonArray("products") : new JsonArray();
        if (items.size() == 0) throw error(422, "Seu carrinho está vazio.");
        if (!opened) throw error(422, "O restaurante está fechado no momento.");
        // the cart's sum (CartFragment.calculateValue): (price + each additional's price x its quantity) x quantity
        double subtotal = 0;
        JsonArray orderItems = new JsonArray();
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject();
            JsonObject product = products.get(lng(item, "id", -1));
            if (product == null) throw error(422, "Produto não encontrado.");
            long quantity = Math.max(1, lng(item, "quantity", 1));
            double unit = product.get("price").getAsDouble();
            JsonArray itemAdditionals = new JsonArray();
            Set<Long> chosenCategories = new HashSet<>();
            JsonArray chosen = present(item, "chosenAdditionalList") ? item.getAsJsonArray("chosenAdditionalList") : new JsonArray();
            for (JsonElement c : chosen) {
                long additionalQuantity = lng(c.getAsJsonObject(), "quantity", 1);
                JsonObject[] found = additional(product, lng(c.getAsJsonObject(), "id", -1));
                if (additionalQuantity <= 0) continue;
                double price = present(found[1], "price") ? found[1].get("price").getAsDouble() : 0;
                unit += price * additionalQuantity;
                chosenCategories.add(found[0].get("id").getAsLong());
                itemAdditionals.add(obj("title", found[1].get("title"), "quant", additionalQuantity * quantity, "price", price));
            }
            for (JsonElement category : categories(product)) {
                JsonObject c = category.getAsJsonObject();
                if (c.get("required").getAsBoolean() && !chosenCategories.contains(c.get("id").getAsLong())) {
                    throw error(422, "Escolha " + str(c, "title") + " de " + str(product, "title") + ".");
                }
            }
            subtotal += unit * quantity;
            orderItems.add(obj("id", 0, "title", product.get("title"), "quant", quantity, "price", product.get("price"),
                    "orderItemAdditionals", itemAdditionals));
        }
        subtotal = round(subtotal);
        double minimum = restaurant.get("minimum_value").getAsDouble();
        if (subtotal < minimum) throw error(422, "O pedido mínimo é de " + money(minimum) + ".");

        boolean withdraw = lng(cart, "withdraw_product", 0) == 1;
        Double shipping = withdraw ? Double.valueOf(0) : freightFor(account);
        if (shipping == null) throw error(422, "Não entregamos no seu endereço.");

        JsonObject coupon = blank(str(cart, "coupon_code")) ? null : validCoupon(str(cart, "coupon_code"), 422);
        double discount = coupon == null ? 0 : present(coupon, "price") ? Math.min(subtotal, coupon.get("price").getAsDouble())
                : subtotal * coupon.get("percent").getAsInt() / 100;
        double total = round(subtotal - discount + shipping);

        JsonObject posted = present(cart, "payment_method") ? cart.getAsJsonObject("payment_method") : new JsonObject();
        long methodId = lng(posted, "id", 0);
        JsonObject method = find(restaurant.getAsJsonArray("companyPaymentMethods"), methodId);
        if (method == null) throw error(422, "Escolha uma forma de pagamento.");
        JsonObject paymentMethod = method.deepCopy();
        Double change = null;
        if (methodId == 1) {
            boolean known = account.cards.stream().anyMatch(c -> c.get("id").getAsLong() == lng(cart, "credit_card_id", -1));
            if (!known || !Objects.toString(str(cart, "cvv"), "").matches("\\d{3,4}")) throw error(422, "Dados do cartão de crédito inválido");
        } else if (methodId == 2) {
            JsonObject flag = find(restaurant.getAsJsonArray("cards"), lng(posted, "brand", -1));
            if (flag == null) throw error(422, "Escolha a bandeira do cartão.");
            paymentMethod.add("brand", flag.get("id"));
        } else {
            change = present(posted, "value") ? posted.get("value").getAsDouble() : 0;
            if (change > 0 && change < total) throw error(422, "O valor para troco deve ser de pelo menos " + money(total) + ".");
        }

        orderItems.forEach(item -> item.getAsJsonObject().addProperty("id", nextItemId++));
        long now = Instant.now().getEpochSecond();
        JsonObject order = obj("id", nextOrderId++, "total", total, "shipping_value", shipping, "document", str(cart, "document"),
                "shipping_address", addressLine(withdraw ? restaurant : account.profile, "address"), "payment_method_value", change,
                "created_at", now, "withdraw_product", withdraw ? 1 : 0, "orderStatus", status(1), "company", companyJson(),
                "orderItems", orderItems, "paymentMethod", paymentMethod, "coupon", coupon);
        if (withdraw) {
            order.addProperty("time_to_withdraw", LocalDateTime.now().plusMinutes(restaurant.get("withdrawal_time").getAsLong()).format(DATE_TIME));
        }
        account.orders.add(order);
        orders.put(order.get("id").getAsLong(), order);
        return order;
    }

    private Reply orders(Account account, String expand, String pageHeader) {
        List<JsonObject> mine = newestFirst(account.orders);
        int page = Math.max(1, (int) lng(new JsonPrimitive(Objects.toString(pageHeader, "1"))));
        int pageCount = (mine.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        JsonArray list = new JsonArray();
        mine.stream().skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE)
                .forEach(o -> list.add(expand(o, expand, "orderStatus", "company", "orderItems", "paymentMethod", "coupon")));
        Reply reply = ok(list);
        reply.headers.put("X-Pagination-Current-Page", String.valueOf(page));
        reply.headers.put("X-Pagination-Page-Count", String.valueOf(pageCount));
        reply.headers.put("X-Pagination-Total-Count", String.valueOf(mine.size()));
        reply.headers.put("X-Pagination-Per-Page", String.valueOf(PAGE_SIZE));
        return reply;
    }

    private Reply cancelOrder(Account account, String id) {
        JsonObject order = find(account.orders, id, "Pedido não encontrado.");
        // OrderDetailModel reads a failure (not a 422) whose body is an object with "message"
        if (order.getAsJsonObject("orderStatus").get("id").getAsLong() > 3) throw error(400, "Este pedido não pode mais ser cancelado.");
        order.add("orderStatus", status(CANCELLED));
        return ok(obj("message", "Pedido " + id + " cancelado."));
    }

    private Reply contactPartner(JsonObject body) {
        String name = str(body, "name"), email = str(body, "email");
        if (blank(name) || blank(email) || blank(str(body, "phone"))) throw error(422, "Preencha o nome, o telefone e o e-mail.");
        return ok(obj("message", "Obrigado, " + name + "! Entraremos em contato pelo e-mail " + email + "."));
    }

    private JsonObject status(long id) {
        return obj("id", id, "title", statuses.get(id));
    }

    // ----- helpers -----

    private static List<JsonObject> newestFirst(List<JsonObject> orders) {
        return orders.stream().sorted(Comparator.comparingLong((JsonObject o) -> o.get("id").getAsLong()).reversed())
                .collect(Collectors.toList());
    }

    private static JsonArray categories(JsonObject product) {
        return present(product, "productAdditionalCategories") ? product.getAsJsonArray("productAdditionalCategories") : new JsonArray();
    }

    /** The additional category and the additional of this product with this id. */
    private static JsonObject[] additional(JsonObject product, long id) {
        for (JsonElement category : categories(product)) {
            JsonObject found = find(category.getAsJsonObject().getAsJsonArray("additionals"), id);
            if (found != null) return new JsonObject[]{category.getAsJsonObject(), found};
        }
        throw error(422, "Adicional " + id + " não pertence a " + str(product, "title") + ".");
    }

    private static JsonObject find(JsonArray array, long id) {
        for (JsonElement element : array) {
            if (element.getAsJsonObject().get("id").getAsLong() == id) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject find(List<JsonObject> list, String id, String notFound) {
        long wanted = lng(new JsonPrimitive(id));
        return list.stream().filter(o -> o.get("id").getAsLong() == wanted).findFirst().orElseThrow(() -> error(404, notFound));
    }

    /** "street, number - neighborhood, city - state, complement", leaving out the parts not there. */
    private static String addressLine(JsonObject place, String streetField) {
        String line = str(place, streetField) + ", " + str(place, "number");
        for (String[] part : new String[][]{{" - ", "neighborhood"}, {", ", "city"}, {" - ", "state"}, {", ", "complement"}}) {
            if (!blank(str(place, part[1]))) line += part[0] + str(place, part[1]);
        }
        return line;
    }
}
