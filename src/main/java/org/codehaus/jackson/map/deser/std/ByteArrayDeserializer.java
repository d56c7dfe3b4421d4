/*
 * Turns the current JSON value into a byte array by trying four forms in order. A base64 string is
 * decoded with the context's Base64 variant. An embedded byte array is returned as it is. A JSON
 * array becomes one byte per number. With single-value coercion enabled, a lone number is wrapped
 * in a one-element array. Array elements are gathered in chunks from the context's shared byte
 * builder and joined only at the end. Anything else ends in a mapping exception that names byte[]
 * or its element type.
 */
package org.codehaus.jackson.map.deser.std;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.annotate.JacksonStdImpl;
import org.codehaus.jackson.map.util.ArrayBuilders;

/**
 * Specific deserializer for byte arrays: base64 encoded text,
 * embedded binary values or arrays of numbers.
 */
@JacksonStdImpl
final class ByteArrayDeserializer
    extends PrimitiveArrayDeserializerBase<byte[]>
{
    /**
     * byte[].class is handed to the base class, and the error paths below report _valueClass or
     * its component type.
     */
    public ByteArrayDeserializer() { super(byte[].class); }

    @Override
    public final byte[] deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException
    {
        // base64 encoded String
        JsonToken t = jp.getCurrentToken();
        // Three forms are accepted: base64 text, an embedded binary value, or an array of numbers.
        if (t == JsonToken.VALUE_STRING) {
            return jp.getBinaryValue(ctxt.getBase64Variant());
        }
        if (t == JsonToken.VALUE_EMBEDDED_OBJECT) {
            // or an embedded binary value
            Object ob = jp.getEmbeddedObject();
            // A null embedded object gives a null array rather than an error.
            if (ob == null) {
                return null;
            }
            // An embedded object that is not a byte array falls through to the checks below.
            if (ob instanceof byte[]) {
                return (byte[]) ob;
            }
        }

        // or: array of ints (etc)
        if (jp.isExpectedStartArrayToken()) {
            ArrayBuilders.ByteBuilder builder = ctxt.getArrayBuilders().getByteBuilder();
            // resetAndStart drops whatever the shared builder held from an earlier call and hands
            // out the first empty chunk.
            byte[] chunk = builder.resetAndStart();

            // ix counts only the bytes filled in the current chunk, not in the whole array.
            int ix = 0;
            while (true) {
                t = jp.nextToken();
                if (t == JsonToken.END_ARRAY) {
                    break;
                }
                byte value;
                
                if ((t == JsonToken.VALUE_NUMBER_INT) ||(t == JsonToken.VALUE_NUMBER_FLOAT)) {
                    // Float values are also read as a byte.
                    value = jp.getByteValue();
                } else if (t == JsonToken.VALUE_NULL)  { // null becomes 0
                    value = 0;
                } else {
                    throw ctxt.mappingException(_valueClass.getComponentType());
                }

                // Same chunking as the boolean version: a full chunk goes to the builder and the
                // index restarts at 0.
                if (ix >= chunk.length) {
                    // Example: with a chunk of length 4, the fifth value finds ix == 4. The four
                    // filled bytes go to the builder, a new chunk comes back, and the value lands
                    // at index 0.
                    chunk = builder.appendCompletedChunk(chunk, ix);
                    ix = 0;
                }
                chunk[ix++] = value;
            }
            // The stored chunks and the first ix bytes of the last chunk are joined into one
            // result, so [1,2,3] yields a three-byte array.
            return builder.completeAndClearBuffer(chunk, ix);
        }
        // an empty String may stand for null
        if (t == JsonToken.VALUE_STRING) {
            if ((ctxt.isEnabled(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT))
                && (jp.getText().length() == 0)) {
                return null;
            }
        }

        // coercion from a single value to a one-element array:
        if (ctxt.isEnabled(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)) {
            byte value;
            t = jp.getCurrentToken();
            if ((t == JsonToken.VALUE_NUMBER_INT) ||(t == JsonToken.VALUE_NUMBER_FLOAT)) {
                value = jp.getByteValue();
            } else if (t == JsonToken.VALUE_NULL)  { // null becomes 0
                value = 0;
            } else {
                throw ctxt.mappingException(_valueClass.getComponentType());
            }
            // For example, the JSON number 7 with this feature on yields {7}.
            return new byte[] { value };
        }
        // Reached for any other token when single-value coercion is off.
        throw ctxt.mappingException(_valueClass);
    }

}
