/*
 * Common parent for the primitive array deserializers: it passes each subclass's array class to
 * StdDeserializer and routes typed reads through the type deserializer, so subclasses supply only
 * deserialize.
 */
package org.codehaus.jackson.map.deser.std;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.map.TypeDeserializer;

/**
 * Base for the array deserializers below. Polymorphic type data is always read as an array
 * wrapper.
 */
abstract class PrimitiveArrayDeserializerBase<T>
    extends StdDeserializer<T>
{
    /**
     * cls is the array class itself, such as the byte[].class that ByteArrayDeserializer passes.
     */
    protected PrimitiveArrayDeserializerBase(Class<T> cls) { super(cls); }

    @Override
    public Object deserializeWithType(JsonParser jp, DeserializationContext ctxt, TypeDeserializer typeDeserializer)
        throws IOException, JsonProcessingException
    {
        // delegate to the nominal deserialize method through the type deserializer
        return typeDeserializer.deserializeTypedFromArray(jp, ctxt);
    }
}
