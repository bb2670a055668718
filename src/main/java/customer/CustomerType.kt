package customer

/**
 * The kind of institution the library serves; compared with configuration values through
 * toString(), so the names are the wire values.
 */
enum class CustomerType { DEFAULT, LIBRARY, ACADEMIC, CORPORATE, SCHOOL }
