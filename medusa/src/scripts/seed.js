// Seeds the store the app's ShopApi reads: one RUB region, a sales channel, a publishable key linked
// to it, and the app's catalogue (Shop.kt FALLBACK) as published products with one RUB-priced variant.
// Run with `medusa exec ./src/scripts/seed.js`; a second run creates nothing and only rewrites the key file.
const fs = require("fs")
const path = require("path")
const { ContainerRegistrationKeys, Modules, ProductStatus } = require("@medusajs/framework/utils")
const {
  createApiKeysWorkflow,
  createProductsWorkflow,
  createRegionsWorkflow,
  createSalesChannelsWorkflow,
  linkSalesChannelsToApiKeyWorkflow,
  updateStoresWorkflow,
} = require("@medusajs/medusa/core-flows")

const CHANNEL = "Seltedor app"
const KEY_TITLE = "Seltedor app"

const PRODUCTS = [
  ["energy-life", "Энергия жизни", "Поддержка энергии и жизненного тонуса. 60 капсул, пищевая добавка.", 1690],
  ["living-water", "Живая вода", "Глубокая гидратация и минеральный баланс: мягкий цитрат, калий, морские микроэлементы и важнейшие электролиты. 60 капсул.", 1590],
  ["f1", "Ежовик гребенчатый", "Грибной экстракт для ясности ума и концентрации", 1490],
  ["f2", "Зелёная смесь", "Суперфуды для мягкого детокса и энергии", 1290],
  ["f3", "Витамин D3 + K2", "Иммунитет и баланс в тёмное время года", 990],
  ["f4", "Магний глицинат", "Спокойный сон и восстановление", 890],
  ["f5", "Ашваганда", "Стрессоустойчивость и гармония", 1190],
]

exports.default = async function seed({ container }) {
  const logger = container.resolve(ContainerRegistrationKeys.LOGGER)
  const storeService = container.resolve(Modules.STORE)
  const channelService = container.resolve(Modules.SALES_CHANNEL)
  const regionService = container.resolve(Modules.REGION)
  const productService = container.resolve(Modules.PRODUCT)
  const apiKeyService = container.resolve(Modules.API_KEY)

  let [channel] = await channelService.listSalesChannels({ name: CHANNEL })
  if (!channel) {
    const { result } = await createSalesChannelsWorkflow(container).run({
      input: { salesChannelsData: [{ name: CHANNEL }] },
    })
    channel = result[0]
  }

  const [store] = await storeService.listStores()
  await updateStoresWorkflow(container).run({
    input: {
      selector: { id: store.id },
      update: {
        supported_currencies: [{ currency_code: "rub", is_default: true }],
        default_sales_channel_id: channel.id,
      },
    },
  })

  const regions = await regionService.listRegions({ currency_code: "rub" })
  if (!regions.length) {
    await createRegionsWorkflow(container).run({
      input: {
        regions: [
          { name: "Россия", currency_code: "rub", countries: ["ru"], payment_providers: ["pp_system_default"] },
        ],
      },
    })
  }

  let [key] = await apiKeyService.listApiKeys({ title: KEY_TITLE, type: "publishable" })
  if (!key) {
    const { result } = await createApiKeysWorkflow(container).run({
      input: { api_keys: [{ title: KEY_TITLE, type: "publishable", created_by: "" }] },
    })
    key = result[0]
    await linkSalesChannelsToApiKeyWorkflow(container).run({
      input: { id: key.id, add: [channel.id] },
    })
  }

  const existing = new Set(
    (await productService.listProducts({ handle: PRODUCTS.map((p) => p[0]) })).map((p) => p.handle)
  )
  // One run per product, in catalogue order, so that created_at keeps the app's order.
  for (const [handle, title, description, amount] of PRODUCTS) {
    if (existing.has(handle)) continue
    await createProductsWorkflow(container).run({
      input: {
        products: [
          {
            title,
            handle,
            description,
            status: ProductStatus.PUBLISHED,
            options: [{ title: "Default option", values: ["Default option value"] }],
            variants: [
              {
                title: "Default variant",
                manage_inventory: false,
                options: { "Default option": "Default option value" },
                prices: [{ amount, currency_code: "rub" }],
              },
            ],
            sales_channels: [{ id: channel.id }],
          },
        ],
      },
    })
  }

  fs.writeFileSync(path.join(process.cwd(), ".publishable-key"), key.token + "\n")
  logger.info(`Publishable API key: ${key.token}`)
}
