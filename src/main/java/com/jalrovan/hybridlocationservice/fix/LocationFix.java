package com.jalrovan.hybridlocationservice.fix;

/**
 * A location fix as PositionCallback receives it. The one kind of fix is
 * com.jalrovan.hybridlocationservice.Position, which extends this.
 */
public class LocationFix {
}
