package jwt;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Date;

/**
 * Reads the claims of a JSON web token (header.payload.signature, base64url). The signature is not
 * checked: the token comes from the server over the connection that signed the user in.
 */
public final class JwtParser {

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final Claims claims;

    private JwtParser(Claims claims) {
        this.claims = claims;
    }

    public static JwtParser parse(String token) throws IOException {
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            throw new IOException("Not a JSON web token");
        }
        byte[] payload = Base64.getUrlDecoder().decode(parts[1]);
        return new JwtParser(new Claims(MAPPER.readTree(new String(payload, StandardCharsets.UTF_8))));
    }

    public Claims getClaims() {
        return claims;
    }

    /** The payload's claims; times in seconds (iat, exp) or milliseconds (serverTime). */
    public static final class Claims {
        private final JsonNode node;

        Claims(JsonNode node) {
            this.node = node;
        }

        /** The server's clock when it issued the token, or null when the token does not carry it. */
        public Date getServerTime() {
            JsonNode value = node.get("serverTime");
            return value == null || value.isNull() ? null : new Date(value.asLong());
        }
    }
}
