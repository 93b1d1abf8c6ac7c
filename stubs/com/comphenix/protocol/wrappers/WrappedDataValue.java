// Stand-in for ProtocolLib's WrappedDataValue.
package com.comphenix.protocol.wrappers;

public record WrappedDataValue(int getIndex, Object getSerializer, Object getValue) {
}
