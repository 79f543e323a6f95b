/*
 * Lists three permission request stages: start, location access, background access.
 */
package com.cynodor.liftoff.activities

enum class PermissionState {
    Start,
    LocationAccess,
    BackgroudAccess
}
