/*
 * Room entity for a named count; the default id of 0 lets Room assign one on insert.
 */
package com.jalnedex.knitting

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Counter(
    @field:PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    val name: String,
    val count: Int
)
