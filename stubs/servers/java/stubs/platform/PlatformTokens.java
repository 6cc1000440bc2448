/*
 * Stand-in for the program's platform server (not the real server): signs and checks the bearer
 * tokens it hands out at tokens?f=json and tokens/extend.
 */
package stubs.platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Tokens are JWTs (header.payload.signature, base64url without padding, HMAC-SHA256 with a key
 * made when the server starts). The payload carries the claims the program's Token.Payload reads
 * (auth, exp, iat, tenant, roles, userName, subTenant, subTenantRestricted), the server time in
 * epoch milliseconds (serverTime) and the user id (sub).
 */
final class PlatformTokens {

    private final ObjectMapper mapper;
    private final byte[] key = new byte[32];

    PlatformTokens(ObjectMapper mapper) {
        this.mapper = mapper;
        new SecureRandom().nextBytes(key);
    }

    /** Mints a token for the user; lifetimeSeconds from now. */
    String mint(JsonNode user, String tenant, Long subTenant, boolean subTenantRestricted,
                long lifetimeSeconds) {
        long nowMs = System.currentTimeMillis();
        ObjectNode claims = mapper.createObjectNode();
        claims.put("sub", user.path("id").asLong());
        claims.put("userName", user.path("userName").asText());
        claims.put("tenant", tenant);
        StringBuilder auth = new StringBuilder();
        var roles = claims.putArray("roles");
        for (JsonNode role : user.path("roles")) {
            String name = role.path("internalName").asText("");
            if (!name.isEmpty()) {
                roles.add(name);
                if (auth.length() > 0) auth.append(',');
                auth.append(name);
            }
        }
        claims.put("auth", auth.toString());
        claims.put("iat", nowMs / 1000);
        claims.put("exp", nowMs / 1000 + lifetimeSeconds);
        claims.put("serverTime", nowMs);
        if (subTenant != null) {
            claims.put("subTenant", subTenant);
            claims.put("subTenantRestricted", subTenantRestricted);
        }
        String header = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload;
        try {
            payload = b64(mapper.writeValueAsBytes(claims));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return header + "." + payload + "." + b64(sign(header + "." + payload));
    }

    /** The claims of a token this server signed and that has not expired, else null. */
    ObjectNode verify(String token) {
        String[] parts = token == null ? new String[0] : token.split("\\.");
        if (parts.length != 3) return null;
        byte[] expected = sign(parts[0] + "." + parts[1]);
        byte[] given;
        try {
            given = Base64.getUrlDecoder().decode(parts[2]);
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (!MessageDigest.isEqual(expected, given)) return null;
        try {
            ObjectNode claims = (ObjectNode) mapper.readTree(Base64.getUrlDecoder().decode(parts[1]));
            if (claims.path("exp").asLong() * 1000 <= System.currentTimeMillis()) return null;
            return claims;
        } catch (Exception e) {
            return null;
        }
    }

    private byte[] sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data.getBytes(StandardCharsets.US_ASCII));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(byte[] bytes) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }
}
