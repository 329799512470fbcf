/*
 * Static helpers that convert JSON text to an object or a typed list and back. They throw
 * Jackson's IOException subtypes on bad input instead of returning null.
 */
package com.evnolin.android.component.common.util.jackson;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;

import java.io.IOException;
import java.util.List;

/**
 * JSON to object and back with one shared Jackson mapper. Unknown fields are ignored.
 */
public class MapperUtil {
    /**
     * Configured once during class initialisation and never changed afterwards, so all callers
     * share one mapper.
     */
    private static final ObjectMapper sMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static <T> T stringMapToObject(String json, Class<T> clazz) throws IOException {
        return sMapper.readValue(json, clazz);
    }

    public static <T> List<T> stringMapToList(String json, Class<T> clazz) throws IOException {
        // A List type carrying the element class is built so Jackson creates clazz objects.
        // List.class alone would give a list of maps.
        CollectionType type = sMapper.getTypeFactory().constructCollectionType(List.class, clazz);
        return sMapper.readValue(json, type);
    }

    public static String objectMapToString(Object object) throws JsonProcessingException {
        return sMapper.writeValueAsString(object);
    }
}
