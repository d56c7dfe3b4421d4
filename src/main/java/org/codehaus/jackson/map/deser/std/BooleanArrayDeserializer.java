/*
 * Reads a JSON array of booleans into a boolean[], converting each element with
 * _parseBooleanPrimitive. Outside an array it falls back on two optional features: an empty string
 * read as null, or a single value read as a one-element array. Array elements are collected in
 * reusable chunks from the context's ArrayBuilders and joined into one exact-length array at the
 * end.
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
 * Deserializer class that can deserialize instances of
 * array of booleans from JSON Arrays.
 */
@JacksonStdImpl
final class BooleanArrayDeserializer
    extends PrimitiveArrayDeserializerBase<boolean[]>
{
    public BooleanArrayDeserializer()
    {
        super(boolean[].class);
    }

    @Override
    public final boolean[] deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException
    {
        // A non-array is accepted only as an empty string (read as null) or as a single value when
        // that feature is on.
        if (!jp.isExpectedStartArrayToken()) {
            // an empty String may stand for null
            if (jp.getCurrentToken() == JsonToken.VALUE_STRING) {
                // A non-empty string is not rejected here; it falls through to the single-value
                // check.
                if ((ctxt.isEnabled(DeserializationConfig.Feature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT))
                    && (jp.getText().length() == 0)) {
                    return null;
                }
            }
            // coercion from a single value to a one-element array:
            if (ctxt.isEnabled(DeserializationConfig.Feature.ACCEPT_SINGLE_VALUE_AS_ARRAY)) {
                // Example: a bare true, with this feature on, yields a one-element array holding
                // true.
                return new boolean[] { _parseBooleanPrimitive(jp, ctxt) };
            }
            // Reached when neither feature applies, for example an object, or a non-empty string
            // with single-value coercion off.
            throw ctxt.mappingException(_valueClass);
        }
        // Values fill fixed chunks. A full chunk goes to the builder, and writing restarts at
        // index 0 of a new one.
        ArrayBuilders.BooleanBuilder builder = ctxt.getArrayBuilders().getBooleanBuilder();

        boolean[] chunk = builder.resetAndStart();
        int ix = 0;

        while (jp.nextToken() != JsonToken.END_ARRAY) {
            boolean value = _parseBooleanPrimitive(jp, ctxt);

            // The check comes before the write, so a chunk is handed on only when another value
            // needs room. With a chunk of length 4 and five values, the fifth value triggers the
            // hand-off and lands at index 0 of the new chunk.
            if (ix >= chunk.length) {
                chunk = builder.appendCompletedChunk(chunk, ix);
                ix = 0;
            }
            chunk[ix++] = value;
        }
        // ix is the used length of the last chunk. For an empty JSON array it is 0, and the result
        // is an empty array, not null.
        return builder.completeAndClearBuffer(chunk, ix);
    }
}
