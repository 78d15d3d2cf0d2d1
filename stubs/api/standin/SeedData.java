// Seed of the restaurant REST API stand-in (RestaurantApiStandIn): the catalogue it starts with - the
// restaurant (id 1), its menu, a dish of another restaurant (id 2), coupons, states and cities (with the freight of the served ones), zip codes
// and order statuses. Answers are computed from this data and the requests; nothing here is an answer.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class SeedData {

    private SeedData() {
    }

    // The card flags' "patch" images: a 48x30 PNG of one solid colour each, blue, orange and green
    // (Glide decodes data URIs without a network).
    private static final String VISA_PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAeCAYAAABqpJ3BAAAANUlEQVR42u3P"
            + "QQ0AAAgEIEsY0Z420xy38SAA1bOXrAQEBAQEBAQEBAQEBAQEBAQEBAQEBPI8OmyBVa58hNgAAAAASUVORK5CYII=";
    private static final String MASTERCARD_PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAeCAYAAABqpJ3BAAAANElEQVR42u3P"
            + "MQ0AAAgDsAnGOxJAx5IeFdDs5JpFQEBAQEBAQEBAQEBAQEBAQEBAQECgzwM9bzsEkeMPWwAAAABJRU5ErkJggg==";
    private static final String ELO_PNG = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADAAAAAeCAYAAABqpJ3BAAAANUlEQVR42u3P"
            + "MQ0AAAgDMBRx4A/toGNJjwpo9c4lKwEBAQEBAQEBAQEBAQEBAQEBAQEBgTwPtsd2FxstUqwAAAAASUVORK5CYII=";

    static JsonObject load() {
        return new JsonParser().parse(JSON.replace("VISA_PNG", VISA_PNG).replace("MASTERCARD_PNG", MASTERCARD_PNG)
                .replace("ELO_PNG", ELO_PNG)).getAsJsonObject();
    }

    private static final String JSON = """
        {
          "restaurant": {
            "id": 1, "subtitle": "Sample Eats",
            "text": "Cozinha brasileira contemporânea, feita na hora com ingredientes frescos do dia.",
            "minimum_value": 20.0, "shipping_times": {"min": 30, "max": 50},
            "pickup_on_site": 1, "withdrawal_time": 20, "rating": 4.7, "rating_total": 128, "rating_price": 2,
            "address": "Rua Augusta", "number": "1500", "neighborhood": "Consolação", "complement": "Loja 2",
            "state": "São Paulo", "city": "São Paulo", "image": {},
            "companySchedules": [
              {"week": 0},
              {"week": 1, "hour_initial_am": "11:00:00", "hour_end_am": "15:00:00", "hour_initial_pm": "18:00:00", "hour_end_pm": "23:00:00"},
              {"week": 2, "hour_initial_am": "11:00:00", "hour_end_am": "15:00:00", "hour_initial_pm": "18:00:00", "hour_end_pm": "23:00:00"},
              {"week": 3, "hour_initial_am": "11:00:00", "hour_end_am": "15:00:00", "hour_initial_pm": "18:00:00", "hour_end_pm": "23:00:00"},
              {"week": 4, "hour_initial_am": "11:00:00", "hour_end_am": "15:00:00", "hour_initial_pm": "18:00:00", "hour_end_pm": "23:00:00"},
              {"week": 5, "hour_initial_am": "11:00:00", "hour_end_am": "15:00:00", "hour_initial_pm": "18:00:00", "hour_end_pm": "23:30:00"},
              {"week": 6, "hour_initial_am": "null", "hour_end_am": "null", "hour_initial_pm": "18:00:00", "hour_end_pm": "23:30:00"}
            ],
            "companyPaymentMethods": [
              {"id": 1, "title": "Cartão de crédito (pagamento online)", "needs_value": false},
              {"id": 2, "title": "Cartão na entrega", "needs_value": false},
              {"id": 3, "title": "Dinheiro", "needs_value": true}
            ],
            "cards": [
              {"id": 1, "title": "Visa", "patch": "VISA_PNG"},
              {"id": 2, "title": "Mastercard", "patch": "MASTERCARD_PNG"},
              {"id": 3, "title": "Elo", "patch": "ELO_PNG"}
            ]
          },
          "menu": [
            {"id": 1, "title": "Entradas", "products": [
              {"id": 11, "title": "Bolinho de bacalhau", "text": "6 unidades, com maionese de ervas", "price": 24.9, "old_price_from_product": 29.9},
              {"id": 12, "title": "Salada da casa", "text": "Folhas, tomate-cereja e croutons", "price": 18.5, "productAdditionalCategories": [
                {"id": 101, "title": "Molho", "required": false, "limit": 1, "selection": "one", "additionals": [
                  {"id": 1011, "title": "Azeite e limão", "price": 0.0},
                  {"id": 1012, "title": "Mostarda e mel", "price": 0.0},
                  {"id": 1013, "title": "Iogurte com hortelã", "subtitle": "Feito na casa", "price": 2.0}]},
                {"id": 102, "title": "Talheres", "required": false, "limit": 1, "additionals": [
                  {"id": 1021, "title": "Enviar talheres", "price": 0.0}]}]}
            ]},
            {"id": 2, "title": "Pratos principais", "products": [
              {"id": 21, "title": "Hambúrguer artesanal", "text": "Pão brioche, 180 g de carne e queijo prato", "price": 32.0, "productAdditionalCategories": [
                {"id": 201, "title": "Ponto da carne", "required": true, "limit": 1, "selection": "one", "additionals": [
                  {"id": 2011, "title": "Mal passado", "price": 0.0},
                  {"id": 2012, "title": "Ao ponto", "price": 0.0},
                  {"id": 2013, "title": "Bem passado", "price": 0.0}]},
                {"id": 202, "title": "Turbine seu lanche", "required": false, "limit": 3, "selection": "multiple", "additionals": [
                  {"id": 2021, "title": "Bacon", "price": 4.5},
                  {"id": 2022, "title": "Cheddar", "price": 3.0},
                  {"id": 2023, "title": "Ovo", "price": 2.5}]}]},
              {"id": 22, "title": "Monte seu poke", "text": "Escolha a base e duas proteínas", "price": 29.9, "price_from_product": 29.9, "productAdditionalCategories": [
                {"id": 203, "title": "Base", "required": true, "limit": 1, "selection": "one", "additionals": [
                  {"id": 2031, "title": "Arroz de sushi", "price": 0.0},
                  {"id": 2032, "title": "Mix de folhas", "price": 0.0}]},
                {"id": 204, "title": "Proteínas", "required": true, "limit": 2, "selection": "quantity", "additionals": [
                  {"id": 2041, "title": "Salmão", "price": 8.0},
                  {"id": 2042, "title": "Atum", "price": 7.0},
                  {"id": 2043, "title": "Tofu", "price": 0.0}]},
                {"id": 205, "title": "Extras", "required": false, "limit": 2, "selection": "multiple", "additionals": [
                  {"id": 2051, "title": "Cream cheese", "subtitle": "30 g", "price": 3.0},
                  {"id": 2052, "title": "Castanha de caju", "price": 4.0}]}]},
              {"id": 23, "title": "Filé à parmegiana", "text": "Acompanha arroz e fritas", "price": 45.0, "old_price_from_product": 52.0}
            ]},
            {"id": 3, "title": "Bebidas", "products": [
              {"id": 31, "title": "Refrigerante lata", "text": "350 ml", "price": 6.0},
              {"id": 32, "title": "Suco natural", "text": "500 ml", "price": 9.5, "productAdditionalCategories": [
                {"id": 301, "title": "Sabor", "required": true, "limit": 1, "selection": "one", "additionals": [
                  {"id": 3011, "title": "Laranja", "price": 0.0},
                  {"id": 3012, "title": "Limão", "price": 0.0},
                  {"id": 3013, "title": "Maracujá", "price": 1.0},
                  {"id": 3014, "title": "Abacaxi"},
                  {"id": 3015, "title": "Uva", "price": 0.0},
                  {"id": 3016, "title": "Morango", "price": 1.0}]}]}
            ]}
          ],
          "other_company_products": [
            {"id": 91, "title": "Pastel de feira", "text": "Carne ou queijo", "price": 8.0,
             "company": {"id": 2, "subtitle": "Pastelaria Vizinha", "opened": 1, "shipping_times": {"min": 20, "max": 40}}}
          ],
          "coupons": [
            {"id": 1, "code": "DESCONTO10", "title": "R$ 10,00 de desconto", "subtitle": "Válido para qualquer pedido", "price": 10.0, "valid_days": 365},
            {"id": 2, "code": "PROMO15", "title": "15% de desconto", "subtitle": "Sobre o subtotal do pedido", "percent": 15, "valid_days": 365},
            {"id": 3, "code": "VERAO2020", "title": "R$ 5,00 de desconto", "subtitle": "Promoção de verão", "price": 5.0, "expired_at": "20/03/2020"}
          ],
          "states": [
            {"id": 1, "title": "São Paulo", "cities": [
              {"id": 1, "title": "São Paulo", "freight": 6.0},
              {"id": 2, "title": "Guarulhos", "freight": 9.5},
              {"id": 3, "title": "Campinas"}]},
            {"id": 2, "title": "Rio de Janeiro", "cities": [
              {"id": 4, "title": "Rio de Janeiro"},
              {"id": 5, "title": "Niterói"}]}
          ],
          "zipcodes": {
            "01310-100": {"address": "Avenida Paulista", "neighborhood": "Bela Vista", "city_id": 1},
            "01414-001": {"address": "Rua Haddock Lobo", "neighborhood": "Cerqueira César", "city_id": 1},
            "07010-010": {"address": "Avenida Monteiro Lobato", "neighborhood": "Macedo", "city_id": 2},
            "13010-001": {"address": "Rua Barão de Jaguara", "neighborhood": "Centro", "city_id": 3},
            "20040-002": {"address": "Avenida Rio Branco", "neighborhood": "Centro", "city_id": 4}
          },
          "statuses": [
            {"id": 1, "title": "Aguardando confirmação"}, {"id": 2, "title": "Em preparo"},
            {"id": 3, "title": "Saiu para entrega"}, {"id": 4, "title": "Pronto para retirada"},
            {"id": 5, "title": "Entregue"}, {"id": 6, "title": "Cancelado"}
          ],
          "customer_address": {"name": "Casa", "zipcode": "01310-100", "street": "Avenida Paulista", "number": "1000",
            "complement": "Apto 12", "neighborhood": "Bela Vista", "city_id": 1},
          "customer_card": {"title": "MARIA CLIENTE", "card": "4111111111111111", "valid_at": "12/2030", "document": "123.456.789-09"}
        }
        """;
}
