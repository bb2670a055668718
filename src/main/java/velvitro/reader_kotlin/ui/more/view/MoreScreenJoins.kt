/*
 * Maps the stored raw configuration through ConfigurationMapper into a customer type, matched by
 * enum name with DEFAULT as fallback, and into optional gamification settings.
 */
package velvitro.reader_kotlin.ui.more.view

import configuration.GamificationConfiguration
import converters.ConfigurationMapper
import customer.CustomerType
import local.RawConfiguration
import settings.LanguageSettings

// What MoreFragment reads of the stored configuration: the customer and the gamification.

/** The library's kind of customer, from its stored configuration; DEFAULT when none or unknown. */
internal val LanguageSettings.customer: CustomerType
    get() = rawConfiguration?.let { ConfigurationMapper.toConfiguration(it).customerType }
        ?.let { type -> CustomerType.entries.firstOrNull { it.name == type } } ?: CustomerType.DEFAULT

/**
 * Parses the whole configuration on every read, because the getter has no backing field.
 */
internal val RawConfiguration.gamification: GamificationConfiguration?
    get() = ConfigurationMapper.toConfiguration(this).gamification
