// Stand-in for ProtocolLib's StructureModifier.
package com.comphenix.protocol.reflect;

public record StructureModifier<T>(Object[] fields, Class<?> type) {
    private int position(int index) {
        for (int i = 0; i < fields.length; i++) {
            // Counts fields by value type; ProtocolLib counts declared types.
            if (type.isInstance(fields[i]) && index-- == 0) return i;
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public T readSafely(int index) {
        int i = position(index);
        return i < 0 ? null : (T) fields[i];
    }

    public void write(int index, T value) {
        fields[position(index)] = value;
    }
}
