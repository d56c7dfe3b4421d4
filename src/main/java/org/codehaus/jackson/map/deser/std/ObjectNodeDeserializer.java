/*
 * Builds an ObjectNode tree from the parser by handing the object's fields to the inherited
 * deserializeObject, together with the context's node factory. One shared instance is handed out
 * through getInstance.
 */
package org.codehaus.jackson.map.deser.std;

import java.io.IOException;

import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonProcessingException;
import org.codehaus.jackson.JsonToken;
import org.codehaus.jackson.map.DeserializationContext;
import org.codehaus.jackson.node.ObjectNode;

final class ObjectNodeDeserializer extends BaseNodeDeserializer
{
    protected final static ObjectNodeDeserializer instance = new ObjectNodeDeserializer();
    
    protected ObjectNodeDeserializer() { super(ObjectNode.class); }
    
    public final static ObjectNodeDeserializer getInstance() { return instance; }

    @Override
    public final Object deserialize(JsonParser jp, DeserializationContext ctxt)
        throws IOException, JsonProcessingException
    {
        ObjectNode node;
        // At START_OBJECT the token is skipped first. At FIELD_NAME the parser is already inside
        // the object, so reading starts at once.
        if (jp.getCurrentToken() == JsonToken.START_OBJECT) {
            // Moving past START_OBJECT leaves the parser where the FIELD_NAME branch would already
            // be, so both branches call deserializeObject from the same position.
            jp.nextToken();
            node = deserializeObject(jp, ctxt, ctxt.getNodeFactory());
        } else if (jp.getCurrentToken() == JsonToken.FIELD_NAME) {
            node = deserializeObject(jp, ctxt, ctxt.getNodeFactory());
        } else {
            // Any other token, including a start-array, is rejected.
            throw ctxt.mappingException(ObjectNode.class);
        }
        return node;
    }
}
