package com.alrotro.diving;

/**
 * Marker interface for pressure-resistant items.
 */
public interface PressureProof {
}
