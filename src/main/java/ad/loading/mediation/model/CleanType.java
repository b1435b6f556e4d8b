package ad.loading.mediation.model;

/**
 * The store an OfferCache is attached to. OfferCache only holds it (setStore/getStore), so it has
 * no members here.
 */
public interface CleanType {
}
