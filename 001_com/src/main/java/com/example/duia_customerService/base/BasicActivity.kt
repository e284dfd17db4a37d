package com.example.duia_customerService.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the customer-service module's screens. */
open class BasicActivity : AppCompatActivity()
