/*
 * Builds a tree ArrayNode from JSON input. deserialize checks that the parser sits on a
 * start-array token. It then hands off to the inherited deserializeArray, passing the context's
 * node factory to create the nodes.
 */
package org.codehaus.jackson.map.deser.std;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.node.ArrayNode;

/**
 * Shared instance through instance and getInstance(). Input must begin with a start-array token; anything else is a
 * mapping error.
 */
final class ArrayNodeDeserializer extends BaseNodeDeserializer
{
    protected final static ArrayNodeDeserializer instance = new ArrayNodeDeserializer();
    
    /**
     * Protected, so the shared instance is the usual way to get one. ArrayNode.class is passed up
     * as the handled type.
     */
    protected ArrayNodeDeserializer() { super(ArrayNode.class); }

    public final static ArrayNodeDeserializer getInstance() { return instance; }
    
    @Override
    public final Object deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException
    {
        if (!jp.isExpectedStartArrayToken()) {
            // Input such as an object or a bare number fails here instead of being wrapped in an
            // array.
            throw ctxt.mappingException(ArrayNode.class);
        }
        return deserializeArray(jp, ctxt, ctxt.getNodeFactory());
    }
}
