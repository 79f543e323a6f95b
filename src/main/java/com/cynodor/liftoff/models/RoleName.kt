/*
 * Lists named roles with their string values; Deployer is the only entry.
 */
package com.cynodor.liftoff.models

enum class RoleName(val value: String) {
    Deployer("Deployer"),
}
