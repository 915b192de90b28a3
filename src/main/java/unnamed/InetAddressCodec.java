/*
 * Converts InetAddress values to and from JSON strings that hold the textual host address, through
 * one shared INSTANCE; a null address is written as a JSON null.
 */
package unnamed;

import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class InetAddressCodec implements ValueSerializer, JsonDeserializer {
    public static InetAddressCodec INSTANCE = new InetAddressCodec();

    @Override
    public void write(JsonWriter serializer, Object object, Object fieldName, Type fieldType) throws IOException {
        if (object == null) {
            serializer.writeNull();
            return;
        }
        serializer.writeString(((InetAddress) object).getHostAddress());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialize(JsonParser parser, Type clazz, Object fieldName) {

        // The parsed value is cast to String, and both null and empty text give a null result
        // instead of an address.
        String ipAddress = (String) parser.parse();

        if (ipAddress == null) {
            return null;
        }

        if (ipAddress.length() == 0) {
            return null;
        }

        try {
            // getByName accepts either a literal address or a host name, and a host name may
            // trigger a DNS lookup; a failed lookup is rethrown as a JSONException that keeps the
            // cause.
            return (T) InetAddress.getByName(ipAddress);
        } catch (UnknownHostException e) {
            throw new JSONException("deserialize error", e);
        }
    }

    @Override
    public int getFastMatchToken() {
        // token of a string literal
        return 4;
    }
}
